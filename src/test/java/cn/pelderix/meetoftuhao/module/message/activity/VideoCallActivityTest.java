package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.message.push.MessageCommandHandler;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoCallActivityTest {

	private ActivityController<VideoCallActivity> controller;
	private VideoCallActivity call;

	// the fake incoming call as the video-call command opens it, with the app in the background, for a user without
	// VIP (a login answer whose values are 0)
	@Before
	public void openedByTheVideoCallCommand() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
		BaseActivity.currentActivity = null;
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MineActivity.class);
		Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		Message command = Message.obtain("5005", Conversation.ConversationType.PRIVATE, CommandMessage.obtain("", "{\"\":1}"));
		MessageCommandHandler.handleCommand(command, (CommandMessage) command.getContent());
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		controller = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
		call = controller.get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	// the ring timer runs on its own thread until the screen goes
	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	// answering needs VIP: a user without it is sent to buy it, told so, and the call keeps ringing; back is kept
	@Test
	public void answeringWithoutVipOpensVip() {
		call.findViewById(R.id.yh_conversation_video_call_receive_tv).performClick();
		Intent vip = Shadows.shadowOf(call).getNextStartedActivity();
		assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(call.isFinishing());
		assertEquals(true, call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	// refusing tells the user and records the call in the caller's chat as a text message (tagged by its extra); the
	// caller's id is read under the shared hidden key, which the command's last extra (no text) took, so the
	// record lands in the conversation of no id
	@Test
	public void refusingRecordsTheCall() throws Exception {
		int before = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, null).size();
		call.findViewById(R.id.yh_conversation_video_call_refuse_tv).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		List<Message> records = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, null);
		assertEquals(before + 1, records.size());
		TextMessage record = (TextMessage) records.get(records.size() - 1).getContent();
		assertEquals("", new JSONObject(record.getExtra()).getString(""));
	}
}
