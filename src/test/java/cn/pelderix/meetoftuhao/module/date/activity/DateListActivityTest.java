package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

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
import org.robolectric.util.ReflectionHelpers;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.SharedPrefs;

/**
 * The date tab. Its field initializer reads the type filter as an int under the shared key (":105"), where the
 * start leaves a String (MyApplication:211); its onResume reads a String there (":550") where its own onCreate has
 * just stored the int filter (":174"); and without the opener's extra it first shows the city dialog, whose lists
 * come from an asset under a hidden name. So the test clears the key, passes the extra, and checks the tab's
 * creation (the given reads stay as written).
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DateListActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	private DateListActivity create() {
		SharedPrefs.removeKey("");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateListActivity.class).putExtra("", true);
		DateListActivity tab = Robolectric.buildActivity(DateListActivity.class, intent).create().get();
		Shadows.shadowOf(tab.getMainLooper()).idle();
		assertFalse(tab.isFinishing());
		return tab;
	}

	// the tab builds its pager (the city feed and the themes page, for a user without the web feed) and resets
	// the saved type filter to "all" (-1)
	@Test
	public void buildsTheFeedAndThemePages() {
		DateListActivity tab = create();
		ViewPager pager = (ViewPager) tab.findViewById(R.id.datelist_center_content_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(-1, SharedPrefs.getInt(""));
	}

	// "publish" clears the saved place and opens the create form; "want go" opens that list
	@Test
	public void publishAndWantGoOpenTheirScreens() {
		DateListActivity tab = create();
		tab.findViewById(R.id.datelist_publish_date_yue_rl).performClick();
		assertEquals(CreateDateActivity.class.getName(),
				Shadows.shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		assertNull(SharedPrefs.getString(""));
		tab.findViewById(R.id.datelist_right_mywantgo).performClick();
		assertEquals(WantGoActivity.class.getName(),
				Shadows.shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	// started (its onResume stops as told above), the tab's pages load: the city feed and the themes page each ask
	// for their list, as does the tab's config request; the server can't be reached, so each failure is told
	@Test
	public void feedAndThemesAskForTheirLists() throws Exception {
		SharedPrefs.removeKey("");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateListActivity.class).putExtra("", true);
		DateListActivity tab = Robolectric.buildActivity(DateListActivity.class, intent).create().start().visible().get();
		for (int i = 0; i < 50 && ShadowToast.shownToastCount() < 3; i++) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(((Fragment) ReflectionHelpers.getField(tab, "firstFragment")).isAdded());
		assertTrue(((Fragment) ReflectionHelpers.getField(tab, "secondFragment")).isAdded());
		assertEquals(3, ShadowToast.shownToastCount());
	}

	// without a login the tab sends the user to log in and closes
	@Test
	public void withoutLoginGoesToLogin() {
		MyApplication.currentUser = null;
		SharedPrefs.removeKey("");
		DateListActivity tab = Robolectric.buildActivity(DateListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DateListActivity.class)).create().get();
		assertEquals(true, tab.isFinishing());
	}
}
