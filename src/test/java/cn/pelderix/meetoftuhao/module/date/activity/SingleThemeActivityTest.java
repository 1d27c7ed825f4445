package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.views.SingleThemeFragment;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SingleThemeActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// a single theme (opened from the theme lists with its id) puts its places list in; the list's first request
	// parses its page number, a hidden string (HotPlaceAdapter.getCacheName), as a number (SingleThemeFragment:83)
	// and stops the screen there; back closes the screen
	@Test
	public void thePlacesListIsPutInAndStopsOnTheHiddenPageNumber() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleThemeActivity.class).putExtra("", "5");
		ActivityController<SingleThemeActivity> controller = Robolectric.buildActivity(SingleThemeActivity.class, intent);
		try {
			controller.setup();
			fail("the places list asked the server");
		} catch (NumberFormatException stop) {
			boolean inList = false;
			for (StackTraceElement at : stop.getStackTrace()) {
				inList |= at.getClassName().equals(SingleThemeFragment.class.getName()) && at.getMethodName().equals("createRequest");
			}
			assertTrue(inList);
		}
		SingleThemeActivity theme = controller.get();
		assertTrue(theme.getSupportFragmentManager().findFragmentById(R.id.yh_date_theme_single_lv_rl) != null);
		theme.findViewById(R.id.yh_date_theme_single_back_img).performClick();
		assertTrue(theme.isFinishing());
	}
}
