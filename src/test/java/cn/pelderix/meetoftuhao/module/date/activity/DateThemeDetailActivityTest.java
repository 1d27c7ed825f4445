package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DateThemeDetailActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	static void waitForAnswer() throws InterruptedException {
		for (int i = 0; i < 50 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// opened with the theme id (as the date detail and the theme lists open it)
	private DateThemeDetailActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateThemeDetailActivity.class);
		intent.putExtra("", "5");
		DateThemeDetailActivity theme = Robolectric.buildActivity(DateThemeDetailActivity.class, intent).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return theme;
	}

	// the theme is asked for under a loading dialog; the server can't be reached, so the dialog goes and a toast tells
	@Test
	public void loadsTheThemeAndReportsTheFailure() throws Exception {
		DateThemeDetailActivity theme = open();
		waitForAnswer();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading != null && !loading.isShowing());
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(theme.isFinishing());
	}

	// a theme kept from an earlier visit with a longitude but no latitude shows without the map button
	@Test
	public void cachedThemeWithoutLatitudeHidesTheMap() {
		DateThemeDetail cached = new DateThemeDetail();
		cached.setTitle("Picnic");
		cached.setLongitude(Double.valueOf(116.4));
		ObjectStore.put("7", cached);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateThemeDetailActivity.class);
		intent.putExtra("", "7");
		DateThemeDetailActivity theme = Robolectric.buildActivity(DateThemeDetailActivity.class, intent).setup().get();
		assertEquals("Picnic", ((TextView) theme.findViewById(R.id.yh_theme_detail_top_tx)).getText().toString());
		assertEquals(View.GONE, theme.findViewById(R.id.yh_theme_detail_map_btn).getVisibility());
	}

	// "follow" asks the server under a loading dialog; when it can't be reached the count and state stay as they were
	@Test
	public void failedFollowLeavesTheCount() throws Exception {
		DateThemeDetailActivity theme = open();
		waitForAnswer();
		TextView count = (TextView) theme.findViewById(R.id.date_theme_header_count_tx);
		String before = count.getText().toString();
		theme.findViewById(R.id.date_theme_header_follow_btn).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Dialog loading = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 50 && ShadowToast.shownToastCount() < 2; i++) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(loading.isShowing());
		assertEquals(before, count.getText().toString());
	}

	// "interested users" in the header stores the theme id and opens their list
	@Test
	public void interestedUsersOpenTheirList() {
		DateThemeDetailActivity theme = open();
		theme.findViewById(R.id.date_theme_header_users_rl).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(InterestListActivity.class.getName(),
				Shadows.shadowOf(theme).getNextStartedActivity().getComponent().getClassName());
		assertEquals("5", SharedPrefs.getString(""));
	}
}
