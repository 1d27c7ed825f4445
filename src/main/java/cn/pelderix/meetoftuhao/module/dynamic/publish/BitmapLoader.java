/*
 * Shows a scaled bitmap in an ImageView and reuses decoded bitmaps from a static cache shared by
 * every loader. A loader gets an address and an optional placeholder view whose drawable animates
 * while decoding runs. load either sets a cached bitmap right away or decodes on a pooled thread.
 * It then passes the result to the handler of the thread that built the loader, which stops the
 * animation, hides the placeholder and sets the bitmap. clearCache recycles every cached bitmap,
 * and a recycled bitmap cannot be drawn again.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.meetoftuhao.StringHelper;

import frame.image.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {

	/**
	 * Keyed by the address given to the constructor; soft references let the system reclaim
	 * bitmaps under memory pressure, which leaves entries whose get() returns null.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	public static ConcurrentHashMap<String, Vector<Handler>> pendingCallbacks = new ConcurrentHashMap<String, Vector<Handler>>();
	private static ExecutorService executor = Executors.newCachedThreadPool();

	private int state;
	private String url;
	private ImageView imageView;
	private AnimationDrawable animation;
	private String cachePath;
	private Object tag;

	private void startAnimation() {
		if (imageView != null) {
			// The placeholder must already hold an AnimationDrawable; the animation starts only if
			// the view is visible at construction.
			animation = (AnimationDrawable) imageView.getDrawable();
			if (imageView.getVisibility() == View.VISIBLE) {
				animation.start();
			}
		}
	}

	public BitmapLoader(String url, Object tag, ImageView imageView) {
		this.tag = tag;
		this.url = url;
		this.cachePath = BitmapUtils.getCachePath(url);
		this.state = 0;
		this.imageView = imageView;
		startAnimation();
	}

	public void load(final ImageView view, int width, int height) {
		if (memoryCache.containsKey(url)) {
			SoftReference<Bitmap> cache = memoryCache.get(url);
			// A cleared soft reference falls through to a fresh decode instead of returning.
			if (cache.get() != null) {
				view.setImageBitmap(cache.get());
				return;
			}
		}

		final int targetWidth = width;
		final int targetHeight = height;

		executor.execute(new Thread(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap = BitmapUtils.decodeScaled(url, targetWidth, targetHeight);
				// A null decode result sends no message, so the placeholder keeps animating and
				// the view is left unchanged.
				if (bitmap != null) {
					final SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bitmap);
					memoryCache.put(url, ref);
					final Map<String, Object> map = new HashMap<String, Object>();
					map.put(StringHelper.lookup(""), view);
					map.put(StringHelper.lookup(""), bitmap);

					// The map carries the target view and bitmap to the handler; the handler does
					// not check the what value 111.
					handler.obtainMessage(111, map).sendToTarget();
				}
			}
		}));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (imageView != null) {
				animation.stop();
				imageView.setVisibility(View.GONE);
			}

			final Map<String, Object> map = (Map<String, Object>) msg.obj;
			if (map != null) {
				ImageView im = (ImageView) map.get(StringHelper.lookup(""));
				im.setImageBitmap((Bitmap) map.get(StringHelper.lookup("")));
			}
		}
	};

	/**
	 * 清理图片缓存
	 */
	public static void clearCache() {
		// Each bitmap is recycled before the map is cleared; an entry whose reference was already
		// cleared is skipped.
		for (String key : memoryCache.keySet()) {
			SoftReference<Bitmap> ref = memoryCache.get(key);
			Bitmap bitmap = ref.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		memoryCache.clear();
	}
}
