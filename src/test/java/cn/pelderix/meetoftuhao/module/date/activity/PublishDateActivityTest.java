package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
import frame.storage.SharedPrefs;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PublishDateActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	private PublishDateActivity open(long userId) {
		SharedPrefs.saveLong("", userId);
		PublishDateActivity dates = Robolectric.buildActivity(PublishDateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PublishDateActivity.class)).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return dates;
	}

	// my own published dates (from my home page, which stores my id): the list asks for them (the server can't be
	// reached: a toast), and the gallery link opens my created dates
	@Test
	public void ownDatesLinkToMyCreatedDates() throws Exception {
		PublishDateActivity dates = open(MyApplication.getCurrentUserId());
		DateThemeDetailActivityTest.waitForAnswer();
		assertTrue(ShadowToast.shownToastCount() > 0);
		View gallery = dates.findViewById(R.id.date_publishdate_gl_ly);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		gallery.performClick();
		assertEquals(CreateDateListActivity.class.getName(),
				Shadows.shadowOf(dates).getNextStartedActivity().getComponent().getClassName());
	}

	// another user's dates (from their home page) have no gallery link
	@Test
	public void othersDatesHaveNoGallery() {
		PublishDateActivity dates = open(MyApplication.getCurrentUserId() + 1);
		assertEquals(View.GONE, dates.findViewById(R.id.date_publishdate_gl_ly).getVisibility());
	}
}
