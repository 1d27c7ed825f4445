package cn.pelderix.meetoftuhao.module.message.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TimedMessageHandlerTest {

	@Before
	public void loggedInOnAnotherScreen() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MineActivity.class);
		Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	private static Message received(String from, String extra) {
		TextMessage content = TextMessage.obtain("hi");
		content.setExtra(extra);
		Message message = Message.obtain(from, Conversation.ConversationType.PRIVATE, content);
		message.setSenderUserId(from);
		message.setMessageDirection(Message.MessageDirection.RECEIVE);
		return message;
	}

	// a received message marked "delayed" (its type is the hidden one) is held back from the screen and kept in the
	// sender's conversation state for the chat to burn later; the message and its burn time are kept under the one
	// hidden key, so the burn time (3 s by default) is what stays
	@Test
	public void delayedMessageIsHeldBackForTheChat() {
		assertTrue(TimedMessageHandler.dispatchMessage(received("4004", "{\"\":\"\"}"), 0));
		assertEquals(3, ChatMessageHelper.getConversationState("4004").get(""));
	}

	// messages without a timed extra, with another type or with an extra that is no JSON are shown as they come
	@Test
	public void otherMessagesPass() {
		assertFalse(TimedMessageHandler.dispatchMessage(received("4005", null), 0));
		assertFalse(TimedMessageHandler.dispatchMessage(received("4005", "{\"\":\"other\"}"), 0));
		assertFalse(TimedMessageHandler.dispatchMessage(received("4005", "not json"), 0));
	}
}
