package cn.pelderix.meetoftuhao.module.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.BitmapLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * The picture viewer in local mode (as PublishDynamicActivity opens it for the pictures picked for a post).
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhotoDetailDialogTest {

	private Message deleted;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			deleted = Message.obtain(msg);
		}
	};

	@After
	public void clear() {
		BitmapLoader.memoryCache.clear();
	}

	private static List<MultiPictureBean> pictures(String... paths) {
		List<MultiPictureBean> list = new ArrayList<MultiPictureBean>();
		for (String path : paths) {
			MultiPictureBean bean = new MultiPictureBean();
			bean.setPath(path);
			list.add(bean);
		}
		return list;
	}

	private static String png(int size) throws Exception {
		File file = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	// each picture gets a page; the shown page's file is decoded on a worker, scaled to fit two thirds of the
	// screen, and kept in BitmapLoader's cache. Handing it to the view then stops: BitmapLoader:74-75 puts the view
	// and the bitmap under one hidden key, and :94 reads the view back from it (ClassCastException).
	@Test
	public void localPictureIsDecodedScaledAndCached() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String path = png(900);
		PhotoDetailDialog dialog = new PhotoDetailDialog(activity, handler, true);
		dialog.showPictures(0, pictures(path, path + ".2"));
		dialog.show();
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.photo_detail_viewpager);
		assertEquals(2, pager.getAdapter().getCount());

		boolean stopped = false;
		for (int i = 0; i < 100 && !(stopped && BitmapLoader.memoryCache.containsKey(path)); i++) {
			try {
				Thread.sleep(50);
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			} catch (ClassCastException e) {
				stopped = true;
			}
		}
		assertTrue(stopped);
		SoftReference<Bitmap> cached = BitmapLoader.memoryCache.get(path);
		assertNotNull(cached);
		int maxWidth = MyApplication.deviceInfo.screenWidth / 3 * 2;
		assertTrue(cached.get().getWidth() <= maxWidth);
		assertEquals(cached.get().getWidth(), cached.get().getHeight());
	}

	// a picture whose cached bitmap the collector has cleared is decoded again when asked for once more
	@Test
	public void clearedCachedPictureIsDecodedAgain() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String path = png(90);
		BitmapLoader.memoryCache.put(path, new SoftReference<Bitmap>(null));
		new BitmapLoader(path, null, null).load(new ImageView(activity), 90, 90);
		for (int i = 0; i < 100 && BitmapLoader.memoryCache.get(path).get() == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull(BitmapLoader.memoryCache.get(path).get());
	}

	// delete removes the picture on show (message 115 with its position), closes the viewer and drops the cache
	@Test
	public void deleteSendsThePositionShownAndClearsTheCache() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoDetailDialog dialog = new PhotoDetailDialog(activity, handler, true);
		dialog.showPictures(0, pictures("/no/a.jpg", "/no/b.jpg"));
		dialog.show();
		dialog.onPageSelected(1);
		dialog.findViewById(R.id.photo_detail_del).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(115, deleted.what);
		assertEquals(1, deleted.arg1);
		assertFalse(dialog.isShowing());
		assertTrue(BitmapLoader.memoryCache.isEmpty());
	}

	// opened without a handler (the detail screens), the viewer has no delete button
	@Test
	public void noDeleteWithoutHandler() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoDetailDialog dialog = new PhotoDetailDialog(activity, null, false);
		assertEquals(android.view.View.GONE, dialog.findViewById(R.id.photo_detail_del).getVisibility());
	}
}
