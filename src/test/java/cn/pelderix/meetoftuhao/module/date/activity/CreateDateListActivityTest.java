package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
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
import cn.pelderix.meetoftuhao.module.date.views.NearbyDateFragment;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreateDateListActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// "my created dates" (from the mine tab): the list fragment asks for the first page; the server can't be
	// reached, so the failure is told by a toast and the screen stays
	@Test
	public void listsMyDatesAndReportsTheFailure() throws Exception {
		CreateDateListActivity list = Robolectric.buildActivity(CreateDateListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateDateListActivity.class)).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.createdatelist_content_rl) instanceof NearbyDateFragment);
		DateThemeDetailActivityTest.waitForAnswer();
		assertTrue(ShadowToast.shownToastCount() > 0);
		assertFalse(list.isFinishing());
	}

	// the top bar's "replied" tab opens the dates I replied to; the list's own tab opens nothing
	@Test
	public void topBarSwitchesToRepliedDates() {
		CreateDateListActivity list = Robolectric.buildActivity(CreateDateListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateDateListActivity.class)).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		list.findViewById(R.id.datemanage_created_rb).performClick();
		assertEquals(null, Shadows.shadowOf(list).getNextStartedActivity());
		list.findViewById(R.id.datemanage_replied_rb).performClick();
		assertEquals(ReplyDateListActivity.class.getName(),
				Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	// without a login it sends the user to log in and closes
	@Test
	public void withoutLoginGoesToLogin() {
		MyApplication.currentUser = null;
		CreateDateListActivity list = Robolectric.buildActivity(CreateDateListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateDateListActivity.class)).create().get();
		assertTrue(list.isFinishing());
		assertEquals(true, Shadows.shadowOf(list).getNextStartedActivity() != null);
	}
}
