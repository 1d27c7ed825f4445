package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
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

import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** The IM callbacks MyApplication registers once the logged-in user connects (as after a login). */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RongCallbacksTest {

	private Application app;
	private Activity chat;

	@Before
	public void connected() throws Exception {
		app = RuntimeEnvironment.getApplication();
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":70001}}"));
		MyApplication.currentUser.setPhone("70001");
		// no state kept for the peer's conversation yet
		ObjectStore.remove("" + 70001L + "42");
		MyApplication.initRongListeners();
		idle();
		chat = Robolectric.buildActivity(Activity.class).setup().get();
		// the device's task list: this screen on top
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = chat.getComponentName();
		Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static Message fromPeer(String extra) {
		TextMessage text = TextMessage.obtain("hi");
		text.setExtra(extra);
		Message message = Message.obtain("42", ConversationType.PRIVATE, text);
		message.setSenderUserId("42");
		return message;
	}

	// the kit calls the receive listener when a message comes in from the server
	private static boolean receive(Message message) throws Exception {
		Field field = RongIM.class.getDeclaredField("receiveMessageListener");
		field.setAccessible(true);
		return ((RongIMClient.OnReceiveMessageListener) field.get(null)).onReceived(message, 0);
	}

	private List<Intent> uiBroadcasts() {
		return Shadows.shadowOf(app).getBroadcastIntents();
	}

	// a plain message from a peer: the new-message flag is set and the screens are told
	@Test
	public void aReceivedMessageIsFlaggedAndTheScreensAreTold() throws Exception {
		Shadows.shadowOf(app).clearBroadcastIntents();
		assertFalse(receive(fromPeer(null)));
		assertTrue(SharedPrefs.getBoolean2(""));
		assertEquals(1, uiBroadcasts().size());
		assertNull(uiBroadcasts().get(0).getComponent());
	}

	// a timed message (its extra names the delay type) is left to TimedMessageHandler: no notice to the screens
	@Test
	public void aTimedMessageGoesToItsHandler() throws Exception {
		Shadows.shadowOf(app).clearBroadcastIntents();
		assertTrue(receive(fromPeer("{\"\":\"\"}")));
		assertEquals(0, uiBroadcasts().size());
	}

	// a portrait in a chat: one's own opens MeHome, a member's opens OthersHome with the id saved, a system id nothing
	@Test
	public void portraitClickOpensTheUsersHome() {
		RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();

		assertTrue(listener.onUserPortraitClick(chat, ConversationType.PRIVATE, new UserInfo("70001", "me", null)));
		assertEquals(MeHomeActivity.class.getName(), Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

		assertTrue(listener.onUserPortraitClick(chat, ConversationType.PRIVATE, new UserInfo("20000", "her", null)));
		assertEquals(OthersHomeActivity.class.getName(), Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
		assertEquals(20000L, SharedPrefs.getLong2(""));

		assertFalse(listener.onUserPortraitClick(chat, ConversationType.PRIVATE, new UserInfo("100", "staff", null)));
		assertNull(Shadows.shadowOf(chat).getNextStartedActivity());
	}

	// a portrait in the conversation list opens the member's home in a new task
	@Test
	public void conversationPortraitClickOpensOthersHome() {
		assertTrue(RongIM.getConversationListBehaviorListener().onConversationPortraitClick(app, ConversationType.PRIVATE, "20001"));
		Intent started = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(OthersHomeActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	// a click on a message hands its extra to the payload navigation: a type it does not know shows a toast,
	// a message without extra is left to the kit
	@Test
	public void messageClickDispatchesTheExtra() {
		RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
		assertTrue(listener.onMessageClick(chat, null, fromPeer("{\"\":\"x\"}")));
		assertEquals(1, ShadowToast.shownToastCount());

		assertFalse(listener.onMessageClick(chat, null, fromPeer(null)));
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(Shadows.shadowOf(chat).getNextStartedActivity());
	}

	// the kit asks for names and portraits: the user from the login, then the memory cache, then the SQLite cache,
	// whose database name is one of the hidden strings (so it stops there, see the report)
	@Test
	public void userInfoComesFromTheLoginThenTheCache() {
		RongIM.UserInfoProvider provider = RongIM.getUserInfoProvider();
		UserInfo me = provider.getUserInfo("70001");
		assertEquals("70001", me.getUserId());
		assertEquals(MyApplication.currentUser.getSignature(), me.getName());

		UserInfo cached = new UserInfo("42", "peer", Uri.parse("http://img/42.png"));
		MyApplication.userInfoCache.put("42", cached);
		assertSame(cached, provider.getUserInfo("42"));

		try {
			provider.getUserInfo("43");
			fail("the cache database opened under an empty name");
		} catch (StringIndexOutOfBoundsException e) {
			// Context.getDatabasePath("")
		}
	}
}
