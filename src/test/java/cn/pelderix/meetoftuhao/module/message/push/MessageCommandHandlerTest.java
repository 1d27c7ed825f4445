package cn.pelderix.meetoftuhao.module.message.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageCommandHandlerTest {

	private Application app;

	@Before
	public void loggedInInTheBackground() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		BaseActivity.currentActivity = null;
		app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	private void onTop(Class<?> cls) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, cls);
		Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	private static Message command(String name, String data) {
		Message message = Message.obtain("3003", Conversation.ConversationType.PRIVATE, CommandMessage.obtain(name, data));
		message.setSenderUserId("3003");
		return message;
	}

	private static void handle(Message message) {
		MessageCommandHandler.handleCommand(message, (CommandMessage) message.getContent());
	}

	// the video-call command (its name is the hidden one) with calls not set up, the app in the background: the screen
	// is woken, the caller's private chat is opened (by its conversation address) and the incoming call screen over it
	@Test
	public void videoCallCommandOpensTheChatAndTheCallScreen() {
		onTop(MineActivity.class);
		handle(command("", "{\"\":1}"));
		Intent call = Shadows.shadowOf(app).getNextStartedActivity(); // the latest first
		assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
		assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Intent chat = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals("private", chat.getData().getLastPathSegment());
	}

	// a "callback" video call (type 2) first fetches its video on a worker (here its address is no URL, so there is
	// none), then opens the call screen all the same
	@Test
	public void callbackVideoCallFetchesItsVideoFirst() throws Exception {
		onTop(MineActivity.class);
		handle(command("", "{\"\":2}"));
		Intent call = null;
		for (int i = 0; i < 100 && call == null; i++) {
			Thread.sleep(50);
			call = Shadows.shadowOf(app).getNextStartedActivity();
		}
		assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
		assertNull(call.getStringExtra(""));
	}

	// no call screen comes up over a pay screen
	@Test
	public void videoCallCommandIsSuppressedOverAPayScreen() {
		onTop(VipActivity.class);
		handle(command("", "{\"\":1}"));
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
	}

	// a command under a name the app does not know is ignored
	@Test
	public void unknownCommandIsIgnored() {
		onTop(MineActivity.class);
		handle(command("other", "{\"\":1}"));
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
	}
}
