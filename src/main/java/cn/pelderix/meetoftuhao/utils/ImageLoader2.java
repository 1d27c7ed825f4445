/*
 * Shows a thumbnail of a local video in an ImageView. The thumbnail is built on a background
 * thread and cached under the key given to the constructor. load first tags the view with that key
 * and returns at once on a cache hit. Otherwise it shows the placeholder and starts a thread that
 * takes a frame, optionally crops it, stores it in the shared cache and posts it to the main
 * looper. Because the cache and handler are static, every loader instance shares them, and
 * thumbnails with the same key are reused across views.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 在后台取本地视频的缩略图并显示,按key缓存
 */
public class ImageLoader2 {
	/**
	 * LruCache counts one per entry by default, so this keeps at most 20 thumbnails whatever their
	 * byte size, dropping the least recently used.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
	/**
	 * Bound to the main looper so that setImageBitmap runs on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private String path;
	private String key;

	public ImageLoader2(String path, String key) {
		this.path = path;
		this.key = key;
	}

	public void load(ImageView view, int defaultRes) {
		load(view, defaultRes, 0, 0);
	}

	/**
	 * Same as load(view, defaultRes): no crop, because width and height are 0.
	 */
	public void loadInto(ImageView view, int defaultRes) {
		load(view, defaultRes, 0, 0);
	}

	/** defaultRes小于0时不显示默认图;width/height大于0时按此大小裁剪 */
	public void load(final ImageView view, int defaultRes, final int width, final int height) {
		// The tag is set before anything else so that the background result can later check
		// whether this view still wants this key.
		view.setTag(key);
		Bitmap cached = cache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// A negative resource id skips the placeholder, so the view keeps whatever it showed
		// before.
		if (defaultRes >= 0) {
			view.setImageResource(defaultRes);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; MINI_KIND asks for the smaller thumbnail size, and the
				// call returns null when no frame can be taken.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
				if (bitmap != null && width > 0 && height > 0) {
					// OPTIONS_RECYCLE_INPUT recycles the full-size frame, so only the cropped copy
					// survives.
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				}
				// On failure nothing is cached or posted, so the placeholder stays.
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been given another key while the frame was being
						// built. The bitmap is cached either way but is shown only if the tag
						// still matches.
						if (key.equals(view.getTag())) {
							view.setImageBitmap(result);
						}
					}
				});
			}
		}).start();
	}
}
