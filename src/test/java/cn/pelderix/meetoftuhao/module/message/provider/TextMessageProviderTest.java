package cn.pelderix.meetoftuhao.module.message.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TextMessageProviderTest {

	private final TextMessageProvider provider = new TextMessageProvider();

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	private static UIMessage sent(TextMessage content, long age) {
		Message message = Message.obtain("6006", Conversation.ConversationType.PRIVATE, content);
		message.setSenderUserId("" + MyApplication.getCurrentUserId());
		message.setMessageDirection(Message.MessageDirection.SEND);
		message.setSentStatus(Message.SentStatus.SENT);
		message.setSentTime(System.currentTimeMillis() - age);
		return UIMessage.obtain(message);
	}

	private View bind(UIMessage message) {
		View view = provider.newView(RuntimeEnvironment.getApplication(), null);
		provider.bindView(view, 0, (TextMessage) message.getContent(), message);
		return view;
	}

	// a text the user sent shows as read once it is over 30 seconds old, not before
	@Test
	public void ownSentTextShowsReadAfter30Seconds() {
		UIMessage old = sent(TextMessage.obtain("hi"), 31000);
		bind(old);
		assertEquals(Message.SentStatus.READ, old.getSentStatus());
		UIMessage fresh = sent(TextMessage.obtain("hi"), 1000);
		bind(fresh);
		assertEquals(Message.SentStatus.SENT, fresh.getSentStatus());
	}

	// a call record (its extra names the call; every hidden name is "") gets the call's name appended to a sent
	// text, drawn as the call icon
	@Test
	public void callRecordGetsItsIcon() {
		TextMessage record = TextMessage.obtain("hi");
		record.setExtra("{\"\":\"call\"}");
		TextView view = (TextView) bind(sent(record, 1000));
		CharSequence text = view.getText();
		assertEquals("hicall", text.toString());
		ImageSpan[] icons = ((Spanned) text).getSpans(2, text.length(), ImageSpan.class);
		assertTrue(icons.length > 0);
		assertEquals(2, ((Spanned) text).getSpanStart(icons[0]));
	}

	// the conversation list's summary: the text cut to 100 characters; an empty text with a tagged extra gives the
	// (hidden) tip, without one nothing
	@Test
	public void summaryCutsLongTexts() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 120; i++) {
			text.append('a');
		}
		assertEquals(100, provider.getContentSummary(TextMessage.obtain(text.toString())).length());
		TextMessage tagged = TextMessage.obtain("");
		tagged.setExtra("{\"\":1}");
		assertEquals("", provider.getContentSummary(tagged).toString());
		assertNull(provider.getContentSummary(TextMessage.obtain("")));
	}
}
