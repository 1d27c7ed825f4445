/*
 * Opens the theme list for a logged-in user under Robolectric, lets its list fragment request the
 * themes, and checks that the request's failure shows as a toast while the screen stays open.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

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
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * In paused looper mode, posted main-thread work runs only when the test idles the main looper, so
 * the test idles it itself.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DateThemeListActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// the theme list (from the home feed's ad): its list fragment asks for the themes; the server can't be
	// reached, so a toast tells, and the screen stays
	@Test
	public void loadsTheThemes() throws Exception {
		DateThemeListActivity list = Robolectric.buildActivity(DateThemeListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DateThemeListActivity.class)).setup().get();
		// Runs the posted fragment work so the list fragment is attached before the lookup below.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.yh_date_theme_lv_rl) != null);
		// The shared helper polls up to 50 times, 100 ms apart, idling the looper until a toast
		// shows, so the background request has about five seconds to fail.
		DateThemeDetailActivityTest.waitForAnswer();
		assertTrue(ShadowToast.shownToastCount() > 0);
		assertFalse(list.isFinishing());
	}
}
