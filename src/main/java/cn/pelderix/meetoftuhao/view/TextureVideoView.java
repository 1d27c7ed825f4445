/*
 * Plays a video path or url with MediaPlayer onto this TextureView and scales the picture to the
 * view. setDataSource releases any old player and prepares a new one asynchronously. Calling play
 * before preparation only sets playPending, which onPrepared then honours; pause clears it. The
 * surface and the player can appear in either order, because whichever arrives second attaches the
 * surface. scaleVideo runs once, at preparation, using the view's size at that moment.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import cn.meetoftuhao.StringHelper;

import frame.storage.Logger;

/**
 * 用TextureView播放视频
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	public enum ScaleType {
		CENTER_CROP, FIT_CENTER
	}

	public interface PlaybackListener {
		void onPrepared();

		void onCompletion();
	}

	private MediaPlayer mediaPlayer;
	private Surface surface;
	private ScaleType scaleType = ScaleType.CENTER_CROP;
	private PlaybackListener listener;
	/**
	 * Set only in onPrepared and cleared by release; it gates calls that need a prepared player.
	 */
	private boolean prepared;
	/**
	 * Remembers a play request made before preparation finished.
	 */
	private boolean playPending;

	public TextureVideoView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public void setDataSource(String path) {
		// Releasing first means every call starts a fresh player and drops any pending play.
		release();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			// The surface may not exist yet; in that case onSurfaceTextureAvailable attaches it
			// later.
			if (surface != null) {
				mediaPlayer.setSurface(surface);
			}
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					// The transform is applied before the listener runs and before any pending
					// playback starts.
					scaleVideo(mp.getVideoWidth(), mp.getVideoHeight());
					if (listener != null) {
						listener.onPrepared();
					}
					if (playPending) {
						playPending = false;
						mp.start();
					}
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (listener != null) {
						listener.onCompletion();
					}
				}
			});
			// Preparation is asynchronous. If setDataSource or prepareAsync throws, the message is
			// logged and the player stays unprepared, so play only queues a request.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + e.getMessage());
		}
	}

	public void play() {
		if (mediaPlayer == null) {
			return;
		}
		if (prepared) {
			mediaPlayer.start();
		} else {
			playPending = true;
		}
	}

	public void pause() {
		playPending = false;
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
	}

	public void seekTo(int millis) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(millis);
		}
	}

	/**
	 * Can be called repeatedly: after the first call the null check leaves only the flags being
	 * reset.
	 */
	public void release() {
		prepared = false;
		playPending = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * TextureView stretches the frame to the view, so the matrix rescales each axis back. Take a
	 * 1080x1920 view with a 1280x720 video: sx is 0.84 and sy is 2.67. CENTER_CROP uses 2.67,
	 * which gives matrix scales 3.16 by 1.0, so the sides are cut off. FIT_CENTER uses 0.84, which
	 * gives 1.0 by 0.32, so bands appear above and below.
	 */
	private void scaleVideo(int videoWidth, int videoHeight) {
		// Leaves the transform unchanged when either size is unknown, for example before layout,
		// which also avoids dividing by zero.
		if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float sx = (float) getWidth() / videoWidth;
		float sy = (float) getHeight() / videoHeight;
		float scale = scaleType == ScaleType.FIT_CENTER ? Math.min(sx, sy) : Math.max(sx, sy);
		Matrix matrix = new Matrix();
		// Each axis is scaled to the video size times the chosen scale, divided by the view size,
		// about the view's centre so the picture stays centred.
		matrix.setScale(videoWidth * scale / getWidth(), videoHeight * scale / getHeight(), getWidth() / 2f, getHeight() / 2f);
		setTransform(matrix);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		// The surface is kept so that a player created later can attach it in setDataSource.
		surface = new Surface(texture);
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		// The player is detached before the surface is released. Returning true lets TextureView
		// release the SurfaceTexture itself.
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(null);
		}
		surface.release();
		surface = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}
}
