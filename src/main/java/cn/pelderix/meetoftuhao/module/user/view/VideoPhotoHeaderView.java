/*
 * Inflates the photo-wall header layout once and keeps its views in public fields, so the owning
 * screen can fill the video grid and show or hide the empty views and add buttons.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.meetoftuhao.R;

/**
 * 照片墙列表头：视频区（网格）和照片区标题
 */
public class VideoPhotoHeaderView {
	public View rootView;
	public GridView videoGrid;
	public TextView addVideoText;
	public TextView addPhotoText;
	public View photoEmptyView;
	public View videoEmptyView;
	public View videoContainer;

	public VideoPhotoHeaderView(Activity activity) {
		// Inflated with a null parent, so the root's layout params are not applied until the view
		// is added to a parent such as a list header.
		rootView = activity.getLayoutInflater().inflate(R.layout.yh_user_videoandphoto_header, null);
		videoContainer = rootView.findViewById(R.id.user_videoandphoto_video_fl);
		videoGrid = (GridView) rootView.findViewById(R.id.user_videoandphoto_video_gv);
		videoEmptyView = rootView.findViewById(R.id.user_videoandphoto_video_empty_tx);
		addVideoText = (TextView) rootView.findViewById(R.id.user_videoandphoto_addvideo_btn);
		addPhotoText = (TextView) rootView.findViewById(R.id.user_videoandphoto_addphoto_btn);
		photoEmptyView = rootView.findViewById(R.id.user_videoandphoto_photo_empty_tx);
	}
}
