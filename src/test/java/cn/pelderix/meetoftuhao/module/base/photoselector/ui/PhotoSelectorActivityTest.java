/*
 * Drives the gallery picker on a host with no pictures, once in single and once in multi-select
 * mode, and opens the image viewer with no image to check that it closes after one toast.
 * openPicker builds the screen from an intent carrying the mode flag and polls until the empty
 * notice shows, so each test starts after the empty listing is done.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** The gallery picker on a device without pictures, and the image viewer's missing-image path. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhotoSelectorActivityTest {

	/**
	 * Every test runs as a logged-in user parsed from a login-shaped answer.
	 */
	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// as the openers build it: a boolean extra for the multi-select mode
	private static Activity openPicker(boolean multi) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class);
		intent.putExtra(StringHelper.lookup(""), multi);
		Activity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
		View empty = picker.findViewById(R.id.nullTx);
		// Up to 100 rounds of a 50 ms sleep and a looper idle, about five seconds, until the empty
		// notice is visible; on timeout it returns anyway, and the callers' assertions then fail.
		for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		return picker;
	}

	@Test
	public void emptyGalleryShowsItsNoticeAndTheAlbumListFolds() throws Exception {
		Activity picker = openPicker(false);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.nullTx).getVisibility());
		// In single mode the bottom bar with the pick count stays gone.
		assertEquals(View.GONE, picker.findViewById(R.id.photo_choice_bottom_rl).getVisibility());
		View folders = picker.findViewById(R.id.photo_folder_float_rl);
		picker.findViewById(R.id.top_default_center_ly).performClick();
		assertEquals(View.VISIBLE, folders.getVisibility());
		// back first folds the album list, then leaves
		picker.findViewById(R.id.top_default_back_ll).performClick();
		// The fold completes only through delayed main-looper work, so 300 ms of looper time
		// passes before the check.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.GONE, folders.getVisibility());
		// With the list folded, the same back button now finishes the screen.
		picker.findViewById(R.id.top_default_back_ll).performClick();
		assertTrue(picker.isFinishing());
	}

	@Test
	public void multiSelectFinishesCanceledWithNothingPicked() throws Exception {
		Activity picker = openPicker(true);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.photo_choice_bottom_rl).getVisibility());
		// The count label starts with 0 when nothing is picked.
		assertTrue(((TextView) picker.findViewById(R.id.photo_choice_choice_num_tx)).getText().toString().startsWith("0"));
		picker.findViewById(R.id.photo_choice_finish_ly).performClick();
		assertTrue(picker.isFinishing());
		// Finishing with no pick returns RESULT_CANCELED rather than an empty success.
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(picker).getResultCode());
	}

	@Test
	public void imageViewerWithoutAnImageSaysSoAndCloses() {
		Activity viewer = Robolectric.buildActivity(ImageDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)).setup().get();
		assertTrue(viewer.isFinishing());
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
