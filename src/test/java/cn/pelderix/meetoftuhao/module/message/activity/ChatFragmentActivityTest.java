package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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
import cn.pelderix.meetoftuhao.module.message.fragment.MessageListFragment;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatFragmentActivityTest {

	private ChatFragmentActivity chat;

	// logged in (the login starts the IM), the chat opened as the IM kit opens a private conversation
	@Before
	public void openedByTheImKit() throws Exception {
		JSONObject answer = new JSONObject("{\"\":{\"\":1}}");
		MyApplication.currentUser = ResponseParser.parseUser2(answer);
		MyApplication.currentUser.setPhone(answer.optString(""));
		MyApplication.initRongListeners();
		idle();
		Application app = RuntimeEnvironment.getApplication();
		RongIM.getInstance().startPrivateChat(app, "2002", "peer");
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		chat = Robolectric.buildActivity(ChatFragmentActivity.class, intent).setup().get();
		idle();
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	// a request goes to the (hidden, here empty) server address on a worker; its failure comes back on the main looper
	private static void awaitFailure(int toasts) throws InterruptedException {
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue("no failure came back", ShadowToast.shownToastCount() > toasts);
	}

	// the chat hosts the conversation's message list and the plain bottom bar; on a first visit it asks the server for
	// the conversation's state under a loading dialog, whose failure closes the dialog with a toast
	@Test
	public void opensTheConversationAndAsksItsState() throws Exception {
		assertFalse(chat.isFinishing());
		assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.conversation_layout) instanceof MessageListFragment);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.conversation_common_buttom_rl).getVisibility());
		awaitFailure(0);
		assertFalse(chat.loadingDialog.isShowing());
	}

	// reporting the peer shows the loading dialog, then a toast half a second later (nothing goes to the server)
	@Test
	public void reportAnswersAfterHalfASecond() throws Exception {
		awaitFailure(0);
		int toasts = ShadowToast.shownToastCount();
		chat.findViewById(R.id.conversation_top_report_tv).performClick();
		assertTrue(chat.loadingDialog.isShowing());
		idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertFalse(chat.loadingDialog.isShowing());
	}

	// the back key closes the chat (the message list does not keep the key)
	@Test
	public void backClosesTheChat() {
		chat.onBackPressed();
		assertTrue(chat.isFinishing());
	}
}
