/*
 * Runs the image preview on a generated picture and reads back the path it returns on confirm.
 * picture() writes a square PNG to the cache dir: a flat colour gives a small file and seeded
 * noise gives a large one. previewAndConfirm opens the preview with that path, waits until its
 * progress bar is gone, presses confirm and returns the result extra. Native graphics mode does
 * real bitmap encoding and decoding, so file sizes and the JPEG type can be checked.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;

/** The image preview of the date creation: a picture over 200 KB comes back re-encoded as a smaller JPEG. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelectImgActivityTest {

	private static File picture(int side, boolean noise) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		// Seed 1 makes the noise the same on every run.
		Random random = new Random(1);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				// Random opaque colours barely compress: a side of 800 gives 800 × 800 × 3 ≈ 1.9
				// MB of pixel data, well over 200 KB, while the flat colour shrinks to almost
				// nothing.
				bitmap.setPixel(x, y, noise ? 0xff000000 | random.nextInt(0xffffff) : 0xff336699);
			}
		}
		File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// Closed before returning so the whole PNG is on disk when the preview reads it.
		out.close();
		return file;
	}

	// as CreateDateActivity opens it: the picture's path as the extra; confirm returns the path to use
	private static String previewAndConfirm(File picture) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImgActivity.class);
		intent.putExtra(StringHelper.decode(""), picture.getAbsolutePath());
		Activity preview = Robolectric.buildActivity(SelectImgActivity.class, intent).setup().get();
		View progress = preview.findViewById(R.id.select_img_pb);
		// Polls up to 200 times at 50 ms, about 10 seconds, and idles the paused main looper each
		// round so work posted back from the background can hide the progress bar.
		for (int i = 0; i < 200 && progress.getVisibility() != View.GONE; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails here if the loop ran out before the progress bar was hidden.
		assertEquals(View.GONE, progress.getVisibility());
		preview.findViewById(R.id.selectimg_btn2).performClick();
		assertTrue(preview.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(preview).getResultCode());
		// Both the request and the result use StringHelper.decode("") as the extra name, so the
		// path is read back under the same name it was sent with.
		return Shadows.shadowOf(preview).getResultIntent().getStringExtra(StringHelper.decode(""));
	}

	@Test
	public void smallPictureIsUsedAsItIs() throws Exception {
		File small = picture(64, false);
		assertEquals(small.getAbsolutePath(), previewAndConfirm(small));
	}

	@Test
	public void largePictureIsReEncodedSmaller() throws Exception {
		File large = picture(800, true);
		// Precondition: the picture must be over the 200 KB limit, or the re-encode branch is
		// never reached.
		assertTrue(large.length() > 200 * 1024);
		String path = previewAndConfirm(large);
		assertNotEquals(large.getAbsolutePath(), path);
		File encoded = new File(path);
		assertTrue(encoded.length() > 0 && encoded.length() < large.length());
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		assertEquals("image/jpeg", bounds.outMimeType);
		// The 800-pixel side comes back scaled to at most 720.
		assertTrue(bounds.outWidth <= 720);
	}
}
