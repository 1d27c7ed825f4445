package cn.pelderix.meetoftuhao.module.date.activity;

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

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SingleThemeActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// a single theme (opened from the theme lists with its id): its places are asked for page by page; the server
	// can't be reached, so a toast tells; back closes the screen
	@Test
	public void loadsThePlacesOfTheTheme() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleThemeActivity.class).putExtra("", "5");
		SingleThemeActivity theme = Robolectric.buildActivity(SingleThemeActivity.class, intent).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(theme.getSupportFragmentManager().findFragmentById(R.id.yh_date_theme_single_lv_rl) != null);
		DateThemeDetailActivityTest.waitForAnswer();
		assertTrue(ShadowToast.shownToastCount() > 0);
		theme.findViewById(R.id.yh_date_theme_single_back_img).performClick();
		assertTrue(theme.isFinishing());
	}
}
