/*
 * Renders rich IM messages through the provider as a conversation view would. newView inflates a
 * row, bindView fills it from a RichContentMessage wrapped as a received message, and onItemClick
 * turns a click into an activity start. The type value in the message's JSON extra decides which
 * of the two card layouts is visible and which is gone.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RichContentProviderTest {

	private final RichContentProvider provider = new RichContentProvider();
	private Application app;

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Wraps the content as a private message received from another user, so the provider binds it
	 * as an incoming row.
	 */
	private static UIMessage received(RichContentMessage content) {
		Message message = Message.obtain("7007", Conversation.ConversationType.PRIVATE, content);
		message.setSenderUserId("7007");
		message.setMessageDirection(Message.MessageDirection.RECEIVE);
		return UIMessage.obtain(message);
	}

	private View bind(RichContentMessage content) {
		View view = provider.newView(app, null);
		provider.bindView(view, 0, content, received(content));
		return view;
	}

	private static RichContentMessage typed(String title, String type) {
		// The text is always "text", so each test changes only the title and the type carried in
		// the extra.
		RichContentMessage rich = RichContentMessage.obtain(title, "text", null);
		// The extra is a JSON object with one entry whose value is the given type string; the
		// provider reads the card type from it.
		rich.setExtra("{\"\":\"" + type + "\"}");
		return rich;
	}

	// a rich message of a card type the app does not know shows as a plain rich card with its title and text
	@Test
	public void plainRichMessageShowsTitleAndText() {
		View view = bind(typed("title", "other"));
		assertEquals(View.VISIBLE, view.findViewById(R.id.rc_layout).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.rc_item_rich_content_date_layout).getVisibility());
		assertEquals("title", ((TextView) view.findViewById(R.id.rc_title)).getText().toString());
		assertEquals("text", ((TextView) view.findViewById(R.id.rc_content)).getText().toString());
	}

	// a message typed as a date (the first hidden type, so the one "" names) shows the date card
	@Test
	public void dateMessageShowsTheDateCard() {
		View view = bind(typed("a date", ""));
		assertEquals(View.VISIBLE, view.findViewById(R.id.rc_item_rich_content_date_layout).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.rc_layout).getVisibility());
		assertEquals("a date", ((TextView) view.findViewById(R.id.rc_item_rich_content_date_title_tv)).getText().toString());
	}

	// a click opens the app's own page for the message's address
	@Test
	public void clickOpensItsPage() {
		RichContentMessage rich = typed("title", "other");
		View view = bind(rich);
		provider.onItemClick(view, 0, rich, received(rich));
		// The page is started through the application, so the intent is read from the application
		// shadow rather than from an activity.
		Intent page = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageName(), page.getPackage());
		// The page receives the message's own url as an extra, compared against rich.getUrl()
		// rather than a literal.
		assertEquals(rich.getUrl(), page.getStringExtra(""));
	}
}
