/*
 * Opens the nearby tab screen as a logged-in user and clicks each of the five bottom-bar buttons
 * in turn, checking the class of the activity each click asks to start; the started screens
 * themselves are not built here.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainTabBarTest {

	// logged in with the user a login answer gives (every hidden JSON name is "")
	@Before
	public void loggedIn() throws Exception {
		// Sets the shared current user before each test, because open fails when a screen finishes
		// itself.
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	private Activity open(Class<? extends Activity> cls) {
		Activity activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
		// Runs the tasks the screen posted during setup, so a screen that finishes itself in that
		// work is caught by the check below.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cls.getSimpleName() + " finished itself", activity.isFinishing());
		return activity;
	}

	// the first tab screen opens, and each tab of its bar starts its screen (each screen's own test opens it)
	@Test
	public void eachTabStartsItsScreen() {
		Activity nearby = open(NearbyActivity.class);
		// The two arrays pair by index: the fifth button, the city tab, leads back to
		// NearbyActivity itself.
		int[] tabs = { R.id.main_bottom_btn1, R.id.main_bottom_btn2, R.id.main_bottom_btn3, R.id.main_bottom_btn4, R.id.main_bottom_city_btn };
		Class<?>[] screens = { DateListActivity.class, NewsActivity.class, HomeActivity.class, MineActivity.class, NearbyActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			nearby.findViewById(tabs[i]).performClick();
			// Each click's intent is taken off the shadow's queue, so the next round reads only
			// the next click's start.
			Intent started = Shadows.shadowOf(nearby).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}
}
