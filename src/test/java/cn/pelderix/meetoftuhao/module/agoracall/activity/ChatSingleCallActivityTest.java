package cn.pelderix.meetoftuhao.module.agoracall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;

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
public class ChatSingleCallActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// the call screen as SignalingService.onInviteReceived opens it: its extras all stand under the one hidden key, so
	// the last (the invitation's text) is what the screen reads its call type from, and it knows no call type
	private ChatSingleCallActivity openFromInvite() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSingleCallActivity.class)
				.putExtra("", 1001).putExtra("", "channel").putExtra("", "peer").putExtra("", 7).putExtra("", "{}");
		return Robolectric.buildActivity(ChatSingleCallActivity.class, intent).create().get();
	}

	// it rings with no caller bound and no button shown, and keeps the back key; hanging up before any channel is
	// joined tells the user and closes the screen a second later
	@Test
	public void hangingUpBeforeJoiningCloses() {
		ChatSingleCallActivity call = openFromInvite();
		assertEquals(View.INVISIBLE, call.findViewById(R.id.yh_chat_voip_bottom_call_incoming).getVisibility());
		assertEquals(View.INVISIBLE, call.findViewById(R.id.yh_chat_voip_bottom_call_connected).getVisibility());
		assertTrue(call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		View hangUp = call.findViewById(R.id.yh_chat_voip_call_hang_up);
		// the ring timer ticks in real time and each tick enables the button again: take the ticks queued so far,
		// then only the hang-up
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		hangUp.performClick();
		Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(hangUp.isEnabled());
		assertFalse(call.isFinishing());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(call.isFinishing());
	}
}
