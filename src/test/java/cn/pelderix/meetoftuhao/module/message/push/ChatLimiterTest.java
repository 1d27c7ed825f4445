package cn.pelderix.meetoftuhao.module.message.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.ObjectStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatLimiterTest {

	@Before
	public void loggedIn() throws Exception {
		JSONObject answer = new JSONObject("{\"\":{\"\":1}}");
		MyApplication.currentUser = ResponseParser.parseUser2(answer);
		MyApplication.currentUser.setPhone(answer.optString(""));
		MyApplication.initRongListeners();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	// the service account (its id is the hidden one) and ids up to 10000 are never limited; user ids above are
	@Test
	public void onlyUserIdsAbove10000AreLimited() {
		assertTrue(ChatLimiter.isWithinLimit(""));
		assertTrue(ChatLimiter.isWithinLimit("10000"));
		assertTrue(ChatLimiter.isWithinLimit("not-a-number"));
		assertFalse(ChatLimiter.isWithinLimit("10001"));
	}

	// a text sent through the IM passes the app's send listener (the limiter): no server answer sets the per-user
	// limits here, so the limit is off, the message goes out as written and no count is kept
	@Test
	public void sentTextPassesUnlimitedWhenNoLimitIsSet() {
		assertFalse(ChatLimiter.isLimitEnabled("20001"));
		assertFalse(ChatLimiter.canSendFree("20001"));
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "20001", TextMessage.obtain("hello"),
				null, null, null, null);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		List<Message> sent = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "20001");
		Message last = sent.get(sent.size() - 1);
		assertEquals("hello", ((TextMessage) last.getContent()).getContent());
		assertNull(((TextMessage) last.getContent()).getExtra());
		assertEquals(Message.SentStatus.SENT, last.getSentStatus());
		assertNull(new ObjectStore<Object>().read(ChatLimiter.countKeyPrefix + MyApplication.getCurrentUserId()));
	}
}
