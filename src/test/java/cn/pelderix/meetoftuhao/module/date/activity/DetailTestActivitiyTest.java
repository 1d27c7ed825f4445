package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.SharedPrefs;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DetailTestActivitiyTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	// as its openers (the created-dates list, a chat message, ...) leave it: the date id, the publisher id, then the flag
	private DetailTestActivitiy open() {
		SharedPrefs.saveLong("", 7L);
		SharedPrefs.saveLong("", 1L);
		SharedPrefs.saveString("", "");
		DetailTestActivitiy detail = Robolectric.buildActivity(DetailTestActivitiy.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailTestActivitiy.class)).setup().get();
		idle();
		return detail;
	}

	// the flag the openers store equals the hidden "date missing" constant (both ""), so the screen opens
	// without asking for the date: no loading dialog, no error
	@Test
	public void opensWithoutLoadingAMissingDate() {
		DetailTestActivitiy detail = open();
		assertFalse(detail.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	// the comment panel slides for a member; a non-member who is not the publisher gets a toast instead
	@Test
	public void commentPanelIsForMembers() {
		DetailTestActivitiy detail = open();
		assertTrue(MyApplication.hasMembership());
		detail.findViewById(R.id.detail_buttom_switch_ll).performClick();
		assertEquals(0, ShadowToast.shownToastCount());

		MyApplication.currentUser.setMarital(0);
		detail.findViewById(R.id.detail_buttom_switch_ll).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	// the back button closes the screen
	@Test
	public void backCloses() {
		DetailTestActivitiy detail = open();
		detail.findViewById(R.id.top_main_left_ll).performClick();
		assertTrue(detail.isFinishing());
	}

	// the free reply to a date, as the detail opens it, opens. (It reads the shared hidden key as a long (:136, :189)
	// and as a String (:191), so the test clears the key; the given reads stay as written.)
	@Test
	public void freeReplyOpens() {
		SharedPrefs.removeKey("");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeReplyDateActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		FreeReplyDateActivity reply = Robolectric.buildActivity(FreeReplyDateActivity.class, intent).setup().get();
		idle();
		assertFalse(reply.isFinishing());
	}

	// the free reply closed (say, by a call) while its record button is held: the recorder stops and lets the microphone go
	@Test
	public void freeReplyReleasesTheRecorderWhenClosed() {
		SharedPrefs.removeKey("");
		ActivityController<FreeReplyDateActivity> reply = Robolectric.buildActivity(FreeReplyDateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FreeReplyDateActivity.class)).setup();
		idle();
		reply.get().findViewById(R.id.date_replydate_record_btn)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		MediaRecorder recorder = ReflectionHelpers.getField(reply.get(), "recorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, Shadows.shadowOf(recorder).getState());
		reply.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, Shadows.shadowOf(recorder).getState());
	}

	// a comment from the server names no reply target: the list shows it as a plain comment
	@Test
	public void aCommentFromTheServerIsShown() throws Exception {
		CommentAdapter adapter = new CommentAdapter(RuntimeEnvironment.getApplication(), DetailTestActivitiy.class,
				ResponseParser.parseComments(new JSONObject("{\"\":[{\"\":\"hi\"}]}")).getComments(), null);
		View row = adapter.getView(0, null, null);
		assertEquals("hi", ((TextView) row.findViewById(R.id.detail_hot_comment_item_content_tx)).getText().toString());
	}
}
