/*
 * Stops this ScrollView from taking horizontal drags away from a child list, while vertical drags
 * scroll as usual.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 内含横向列表的 ScrollView: 横向拖动留给横向列表, 只有纵向拖动才由自己滚动
 */
public class SolveHLvScrollView extends ScrollView {
	private float downX;
	private float downY;

	public SolveHLvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A mostly horizontal move is not intercepted, so the child keeps it: dx 30, dy 10
				// stays with the child, while dx 10, dy 30 goes on to normal ScrollView handling.
				if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
