/*
 * Video view that takes whatever size its parent offers instead of the video's own aspect ratio,
 * so the video is stretched to fill that space.
 */
package cn.pelderix.meetoftuhao.module.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的背景视频
 */
public class CVideoView extends VideoView {

	public CVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a base of 0 returns the spec size for EXACTLY and AT_MOST and 0 for
		// UNSPECIFIED; super.onMeasure is never called.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
