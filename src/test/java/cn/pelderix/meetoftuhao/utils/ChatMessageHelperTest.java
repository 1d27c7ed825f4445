package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.callback.ChatCallbacks;
import cn.pelderix.meetoftuhao.listener.ChatListener;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.storage.ObjectStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatMessageHelperTest {

	private Activity screen;

	@Before
	public void loggedIn() throws Exception {
		login(70001);
		ObjectStore.remove("" + 70001L + "42");
		ObjectStore.remove("" + 70001L + "43");
		screen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void login(long id) throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":" + id + "}}"));
	}

	private static Message fromPeer(String extra) {
		TextMessage text = TextMessage.obtain("hi");
		text.setExtra(extra);
		Message message = Message.obtain("42", ConversationType.PRIVATE, text);
		message.setSenderUserId("42");
		return message;
	}

	private static void onTop(String className) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), className);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
				.setTasks(Collections.singletonList(task));
	}

	// the state of a conversation is kept per peer and per logged-in user
	@Test
	public void stateIsKeptPerConversationAndPerUser() throws Exception {
		ChatMessageHelper.saveConversationDraft("42", null, "draft", null);
		assertEquals("draft", ChatMessageHelper.getConversationState("42").get(""));
		assertNull(ChatMessageHelper.getConversationState("43"));

		login(70002);
		assertNull(ChatMessageHelper.getConversationState("42"));
		login(70001);
		assertEquals("draft", ChatMessageHelper.getConversationState("42").get(""));
	}

	// the message count of a conversation is set up once: a later init keeps it
	@Test
	public void countIsInitialisedOnce() {
		ChatMessageHelper.initConversationCount("42", 0);
		ChatMessageHelper.initConversationCount("42", 5);
		assertEquals(0, ChatMessageHelper.getConversationState("42").get(""));
	}

	// a conversation is marked notified once, and only if it has state
	@Test
	public void notifiedIsMarkedOnce() {
		ChatMessageHelper.markNotified("43");
		assertNull(ChatMessageHelper.getConversationState("43"));

		ChatMessageHelper.saveConversationBoolean("42", false);
		ChatMessageHelper.markNotified("42");
		assertEquals(Boolean.TRUE, ChatMessageHelper.getConversationState("42").get(""));
	}

	// a message from a peer whose conversation is flagged unread clears the flag and tells the open chat screen
	@Test
	public void anIncomingMessageClearsTheUnreadFlagAndTellsTheChat() {
		final List<String> told = new ArrayList<String>();
		ChatListener.getInstance().setCallbacks(new ChatCallbacks() {
			public void refreshPendingMessages() {
			}

			public void onMessageNotified(String targetId) {
				told.add(targetId);
			}

			public void updateTitle(String title) {
			}

			public void onCallRequested(User user) {
			}
		});
		onTop(ChatFragmentActivity.class.getName());
		ChatMessageHelper.saveConversationBoolean("42", true);

		ChatMessageHelper.processIncomingMessage(fromPeer(null));

		assertEquals(Boolean.FALSE, ChatMessageHelper.getConversationState("42").get(""));
		assertEquals(1, told.size());
		ChatListener.getInstance().setCallbacks(null);
	}

	// a text message with its extra goes to the peer's conversation; the screen's handler hears of it once sent,
	// and not at all while the IM is disconnected
	@Test
	public void aTextMessageIsSentToThePeer() {
		final List<Integer> heard = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				heard.add(msg.what);
			}
		};
		RongIM.connect("70001", null);
		idle();
		ChatMessageHelper.sendTextMessage("hi", "42", "{\"\":1}", handler, 5);
		idle();
		assertEquals(Collections.singletonList(5), heard);
		List<Message> sent = RongIM.getInstance().getMessages(ConversationType.PRIVATE, "42");
		TextMessage last = (TextMessage) sent.get(sent.size() - 1).getContent();
		assertEquals("hi", last.getContent());
		assertEquals("{\"\":1}", last.getExtra());

		RongIM.getInstance().disconnect();
		idle();
		ChatMessageHelper.sendTextMessage("again", "42", "{\"\":1}", handler, 5);
		idle();
		assertEquals(1, heard.size());
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	// payload navigation, given a message's extra: every known type is one of the hidden names, so only the
	// "no jump" type (the first, "") is reached; no extra, no JSON, or no type are left to the kit
	@Test
	public void payloadNavigation() {
		assertTrue(ChatMessageHelper.dispatchPushPayload(screen, "{\"\":\"\"}", fromPeer(null)));
		assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());

		assertFalse(ChatMessageHelper.dispatchPushPayload(screen, "", fromPeer(null)));
		assertFalse(ChatMessageHelper.dispatchPushPayload(screen, "not json", fromPeer(null)));
		assertFalse(ChatMessageHelper.dispatchPushPayload(screen, "{\"\":null}", fromPeer(null)));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
