/*
 * Inflates the dynamic-detail header and exposes most of its views as public fields for the caller
 * to fill in. It binds the nickname, like count and liker names, and comment count itself. Video
 * playback is a chain: tapping the cover starts a VideoDownloader; a non-empty file path calls
 * play, which waits for the TextureView's surface and then plays the file in a loop through
 * MediaPlayer. videoPlayer and videoSurface are kept between plays so each new play releases the
 * previous ones.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.VideoDownloader;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.storage.Logger;

import java.util.List;

/**
 * 动态详情列表的头部：作者、正文、图片/视频/封面/长文、点赞的人和评论数（布局yh_dynamic_detail_header）
 */
public class DynamicHeaderView {

	/**
	 * Inflated without a parent; the caller adds it to a list or layout.
	 */
	public View rootView;
	public LinearLayout topLayout, contentLayout, operateLayout, bottomLayout, linkLayout, coverImageLayout,
			longHeaderLayout, longContentLayout, longSummaryLayout;
	public View mediaLayout, labelView, videoCover;
	public SimpleDraweeView avatarImage, mainImage, coverImage, longCoverImage;
	public PictureStripView pictureListView;
	public TextView timeText, contentText, countdownText, longTitleText;
	/**
	 * Replaced by a new downloader on every cover tap; public so the owner can reach the current
	 * one.
	 */
	public VideoDownloader loadTask;
	/**
	 * Null until the first play, and reset to null when setup throws; public so the owner can stop
	 * or release it.
	 */
	public MediaPlayer videoPlayer;
	/**
	 * Wraps the TextureView's SurfaceTexture; released before a new one is made.
	 */
	private Surface videoSurface;

	private TextView nicknameText, zanCountText, zanUsersText, commentCountText;
	private TextureView videoView;

	public DynamicHeaderView(Activity activity) {
		rootView = LayoutInflater.from(activity).inflate(R.layout.yh_dynamic_detail_header, null);
		topLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_top_ly);
		avatarImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_avatar_img);
		labelView = rootView.findViewById(R.id.dynamic_header_label_img);
		nicknameText = (TextView) rootView.findViewById(R.id.dynamic_header_nickname_tx);
		timeText = (TextView) rootView.findViewById(R.id.dynamic_header_time_tx);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_content_ly);
		contentText = (TextView) rootView.findViewById(R.id.dynamic_header_content_tx);
		mediaLayout = rootView.findViewById(R.id.dynamic_header_media_fl);
		mainImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_main_img);
		videoView = (TextureView) rootView.findViewById(R.id.dynamic_header_video_tv);
		videoCover = rootView.findViewById(R.id.dynamic_header_play_img);
		countdownText = (TextView) rootView.findViewById(R.id.dynamic_header_countdown_tx);
		pictureListView = (PictureStripView) rootView.findViewById(R.id.dynamic_header_pic_list);
		coverImageLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_cover_ly);
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_cover_img);
		linkLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_link_ly);
		longHeaderLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_long_header_ly);
		longCoverImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_long_cover_img);
		longTitleText = (TextView) rootView.findViewById(R.id.dynamic_header_long_title_tx);
		longContentLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_long_content_ly);
		longSummaryLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_long_summary_ly);
		operateLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_operate_ly);
		zanCountText = (TextView) rootView.findViewById(R.id.dynamic_header_zan_count_tx);
		zanUsersText = (TextView) rootView.findViewById(R.id.dynamic_header_zan_users_tx);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_bottom_ly);
		commentCountText = (TextView) rootView.findViewById(R.id.dynamic_header_comment_count_tx);
	}

	public void bindUser(User user) {
		nicknameText.setText(user.getNickname());
	}

	/** 点封面上的播放键：下载视频后在封面处循环播放 */
	public void bindVideo(final String url, int position) {
		videoCover.setVisibility(View.VISIBLE);
		// The position is stored as the cover's tag; this class never reads it back.
		videoCover.setTag(position);
		videoCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the cover first means it cannot be tapped again while the download runs.
				videoCover.setVisibility(View.GONE);
				// Created inside the click, so it is bound to the main thread's looper.
				loadTask = new VideoDownloader(new Handler());
				loadTask.download(url, new VideoDownloader.DownloadCallback() {
					@Override
					public void onDownloadFinished(String filePath) {
						// An empty path means the download failed; the cover comes back so the
						// user can retry.
						if (filePath.length() == 0) {
							videoCover.setVisibility(View.VISIBLE);
						} else {
							play(filePath);
						}
					}
				});
			}
		});
	}

	private void play(final String filePath) {
		SurfaceTexture texture = videoView.getSurfaceTexture();
		// Made visible first, because a TextureView creates its SurfaceTexture only when it is
		// laid out and drawn, which GONE prevents.
		videoView.setVisibility(View.VISIBLE);
		if (texture == null) {
			videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
				@Override
				public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
					// The listener is removed before retrying, so play runs once for this texture
					// and later availability events do nothing.
					videoView.setSurfaceTextureListener(null);
					play(filePath);
				}

				@Override
				public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
				}

				@Override
				public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
					// Returning true lets the TextureView release the SurfaceTexture itself.
					return true;
				}

				@Override
				public void onSurfaceTextureUpdated(SurfaceTexture st) {
				}
			});
			return;
		}
		// A second play, for example after the cover came back, first releases the old player and
		// surface so they are not leaked.
		if (videoPlayer != null) {
			videoPlayer.release();
		}
		if (videoSurface != null) {
			videoSurface.release();
		}
		videoSurface = new Surface(texture);
		videoPlayer = new MediaPlayer();
		try {
			videoPlayer.setDataSource(filePath);
			videoPlayer.setSurface(videoSurface);
			videoPlayer.setLooping(true);
			videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Preparation runs in the background, so the UI thread is not blocked; onPrepared
			// starts playback, which loops until released.
			videoPlayer.prepareAsync();
		} catch (Exception e) {
			// Any setup failure is logged with a looked-up tag and message; the player is released
			// and set to null, and the cover is shown again.
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + e.getMessage());
			videoPlayer.release();
			videoPlayer = null;
			videoCover.setVisibility(View.VISIBLE);
		}
	}

	public void bindZanUsers(List<User> users, int count, Long dynamicId) {
		// The count is displayed as given and is not derived from the list size.
		zanCountText.setText("" + count);
		StringBuilder names = new StringBuilder();
		if (users != null) {
			for (User user : users) {
				// A looked-up separator goes only between names, so users A and B show as A,
				// separator, B. A null list gives empty text.
				if (names.length() > 0) {
					names.append(StringHelper.lookup(""));
				}
				names.append(user.getNickname());
			}
		}
		zanUsersText.setText(names.toString());
		// The dynamic id is stored as a tag on operateLayout for whoever reads it later.
		operateLayout.setTag(dynamicId);
	}

	public void setCommentCount(int count) {
		// Shown as given; nothing here keeps it in step with the comment list.
		commentCountText.setText("" + count);
	}
}
