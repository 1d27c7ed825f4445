/*
 * Drives the replied-dates list screen under Robolectric with a paused main looper. Before each
 * test a parsed user is placed in the shared current-user field. The activity is then built and
 * idled until its list request has failed. After that the created tab and the back control are
 * clicked in turn.
 */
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
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReplyDateListActivityTest {

	@Before
	public void loggedIn() throws Exception {
		// Each test starts from a user parsed out of a minimal JSON answer and stored in the
		// static field, so the screen opens for a logged-in user.
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// the dates I replied to (the top bar's second tab): the list asks for them (the server can't be reached: a
	// toast); the "created" tab goes back to my created dates, and back closes
	@Test
	public void listsRepliedDatesAndSwitchesBack() throws Exception {
		ReplyDateListActivity list = Robolectric.buildActivity(ReplyDateListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReplyDateListActivity.class)).setup().get();
		// In paused looper mode, queued main-thread work runs only when idled, so nothing posted
		// during setup has run before this call.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		DateThemeDetailActivityTest.waitForAnswer();
		assertTrue(ShadowToast.shownToastCount() > 0);
		assertFalse(list.isFinishing());
		list.findViewById(R.id.datemanage_created_rb).performClick();
		// The created tab starts the other list without finishing this one, so the screen is still
		// open for the back click.
		assertEquals(CreateDateListActivity.class.getName(),
				Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		list.findViewById(R.id.datemanage_back_ll).performClick();
		assertTrue(list.isFinishing());
	}
}
