/*
 * Plays a list row's video inline: load downloads the file through VideoDownloader, then plays it
 * on a loop in the row's TextureView. The static currentLoader, activePlayer and activeSurface
 * allow one row to play at a time, because starting a load dismisses the previous loader, which
 * releases the shared player and surface. The showing flag guards the asynchronous callbacks, so a
 * dismissed loader never starts playing.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import cn.meetoftuhao.StringHelper;

import frame.storage.Logger;

/**
 * 列表里的视频:下载后在条目的TextureView里播放,同一时间只播放一个
 */
public class ImageLoader {
	/** 正在显示视频的条目 */
	public static ImageLoader currentLoader;
	/** 正在播放的播放器 */
	public static MediaPlayer activePlayer;

	private String url;
	/**
	 * True from load until dismiss; checked by each asynchronous callback before it touches views
	 * or starts playback.
	 */
	private boolean showing;
	private View loadingView;
	private View extraView;
	private TextView tagView;
	/** 正在播放的播放器使用的Surface */
	private static Surface activeSurface;

	public ImageLoader(String url, Object key) {
		this.url = url;
	}

	/**
	 * @param tagView 显示视频标记的文字
	 * @param loadingView 下载时显示的加载视图,它的tag是条目位置
	 * @param extraView 播放视频的TextureView
	 */
	public void load(final TextView tagView, View loadingView, View extraView) {
		// The previous row is stopped first, so its player and surface are released before this
		// row can create new ones.
		if (currentLoader != null) {
			currentLoader.dismiss();
		}
		currentLoader = this;
		showing = true;
		this.loadingView = loadingView;
		this.extraView = extraView;
		this.tagView = tagView;
		loadingView.setVisibility(View.VISIBLE);
		tagView.setVisibility(View.GONE);
		// The downloader is given a Handler bound to the main looper.
		new VideoDownloader(new Handler(Looper.getMainLooper())).download(url, new VideoDownloader.DownloadCallback() {
			@Override
			public void onDownloadFinished(String filePath) {
				// Another row, or an explicit dismiss, may have taken over while the download ran;
				// then the result is ignored.
				if (!showing) {
					return;
				}
				ImageLoader.this.loadingView.setVisibility(View.GONE);
				// An empty path is treated as a failed download: the tag shows again and the
				// loader ends.
				if (filePath.length() == 0) {
					tagView.setVisibility(View.VISIBLE);
					dismiss();
				} else {
					play(filePath);
				}
			}
		});
	}

	private void play(final String filePath) {
		SurfaceTexture texture = ((TextureView) extraView).getSurfaceTexture();
		extraView.setVisibility(View.VISIBLE);
		// A view just made visible may not have its surface yet, so playback waits for the
		// listener and is retried once the surface exists.
		if (texture == null) {
			((TextureView) extraView).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
				@Override
				public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
					((TextureView) extraView).setSurfaceTextureListener(null);
					if (showing) {
						play(filePath);
					}
				}

				@Override
				public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				}

				@Override
				public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
					// Returning true lets the TextureView release the SurfaceTexture itself.
					return true;
				}

				@Override
				public void onSurfaceTextureUpdated(SurfaceTexture surface) {
				}
			});
			return;
		}
		// This overwrites the shared static player; any earlier one was released when load
		// dismissed the previous loader.
		activePlayer = new MediaPlayer();
		try {
			activePlayer.setDataSource(filePath);
			activeSurface = new Surface(texture);
			activePlayer.setSurface(activeSurface);
			activePlayer.setLooping(true);
			activePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// prepareAsync does not block the main thread; the listener starts the looping
			// playback once the player is ready.
			activePlayer.prepareAsync();
		} catch (Exception e) {
			// On any setup failure the error is logged, the tag shows again, and dismiss releases
			// the partly set up player and surface.
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + e.getMessage());
			tagView.setVisibility(View.VISIBLE);
			dismiss();
		}
	}

	public boolean isShowing() {
		return showing;
	}

	/** 条目位置(加载视图上的tag) */
	public Object getTag() {
		// Reads the tag of the loading view set in load, so it needs load to have run first.
		return loadingView.getTag();
	}

	public void dismiss() {
		// Releases the shared player and surface whichever loader created them, hides this row's
		// views, and clears currentLoader only if it still points here; the views come from load,
		// so it must run after load.
		showing = false;
		if (activePlayer != null) {
			activePlayer.release();
			activePlayer = null;
		}
		if (activeSurface != null) {
			activeSurface.release();
			activeSurface = null;
		}
		loadingView.setVisibility(View.GONE);
		extraView.setVisibility(View.GONE);
		if (currentLoader == this) {
			currentLoader = null;
		}
	}
}
