/*
 * Drives the news tab against the IM kit that the test runner provides. Each test starts from a
 * parsed, logged-in user, with the IM disconnected and every stored conversation marked read. It
 * then opens the activity and idles the paused main looper, so queued IM callbacks land before the
 * assertions. The tests cover the connection made on opening, the unread badge and its clearing
 * through the overflow popup, a conversation click routed by its address, and the redirect to
 * login when no user is set.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsActivityTest {

	@Before
	public void loggedIn() throws Exception {
		// as after a login answer: the user it holds, with the phone it names (the IM token)
		JSONObject answer = new JSONObject("{\"\":{\"\":1}}");
		MyApplication.currentUser = ResponseParser.parseUser2(answer);
		MyApplication.currentUser.setPhone(answer.optString(""));
		// The IM kit is reached through one shared instance, so the test disconnects it and clears
		// unread state. Otherwise a connection or unread message left by an earlier test could
		// make the CONNECTED or badge checks pass on their own.
		RongIM.getInstance().disconnect();
		for (Conversation c : RongIM.getInstance().conversationList()) {
			RongIM.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId(), null);
		}
		// Runs whatever the disconnect and the clears queued on the main looper before any test
		// step opens the activity.
		idle();
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private NewsActivity open() {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
		idle();
		return news;
	}

	// the news tab, opened fresh: it connects the IM as the user, lists the conversations and shows no badge
	@Test
	public void opensTheConversationListAndConnectsTheIm() {
		NewsActivity news = open();
		assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
				RongIM.getInstance().getCurrentConnectionStatus());
		ViewPager pager = (ViewPager) news.findViewById(R.id.yh_news_viewpager);
		assertEquals(1, pager.getAdapter().getCount());
		// A fragment pager adapter tags its pages "android:switcher:<pager id>:<position>", so
		// this looks up the page at position 0 without a field on the activity.
		assertTrue(news.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0") instanceof ConversationListFragment);
		assertEquals(View.VISIBLE, news.findViewById(R.id.news_title_more).getVisibility());
		assertEquals(View.GONE, news.tabViews.messageNewsText.getVisibility());
	}

	// an unread message shows the tab's badge; "more" → "ignore unread" marks every conversation read and hides it
	@Test
	public void ignoreUnreadClearsTheBadge() {
		RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "news-peer", "news-peer",
				new Message.ReceivedStatus(0), TextMessage.obtain("hi"), System.currentTimeMillis(), null);
		// The message is inserted before the tab opens, so the unread count is already there when
		// the tab first reads it.
		NewsActivity news = open();
		assertEquals(View.VISIBLE, news.tabViews.messageNewsText.getVisibility());

		news.findViewById(R.id.news_title_more).performClick();
		// The popup is taken from the application shadow as the latest popup window shown.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.yh_user_news_lgnore_unread_ll).performClick();
		idle();
		assertEquals(View.GONE, news.tabViews.messageNewsText.getVisibility());
	}

	// a click on a conversation of the list opens its chat screen through the IM kit's conversation address
	@Test
	public void clickingAConversationOpensTheChat() {
		RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "news-peer2", "news-peer2",
				new Message.ReceivedStatus(0), TextMessage.obtain("hi"), System.currentTimeMillis(), null);
		NewsActivity news = open();
		ViewPager pager = (ViewPager) news.findViewById(R.id.yh_news_viewpager);
		ListView list = (ListView) ((ViewGroup) news.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView()).getChildAt(0);
		int row = 0;
		// Conversations from other tests may also be listed, so the row is found by its target id
		// rather than assumed to be first.
		while (!"news-peer2".equals(((UIConversation) list.getAdapter().getItem(row)).getConversationTargetId())) {
			row++;
		}
		list.performItemClick(null, row, row);
		Intent started = Shadows.shadowOf(news).getNextStartedActivity();
		assertEquals("news-peer2", started.getData().getQueryParameter("targetId"));
		// The chat is started by a conversation address carrying a targetId query parameter, not
		// by class. The package manager resolves the intent to show which activity receives it.
		assertEquals(ChatFragmentActivity.class.getName(),
				news.getPackageManager().resolveActivity(started, 0).activityInfo.name);
	}

	// without a login the tab sends the user to log in and closes
	@Test
	public void withoutLoginGoesToLogin() {
		MyApplication.currentUser = null;
		// Only create() runs, because the activity already finishes there when no user is set, and
		// the login start is visible at that point.
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).create().get();
		assertTrue(news.isFinishing());
		Intent started = Shadows.shadowOf(news).getNextStartedActivity();
		assertEquals(LoginEnterActivity.class.getName(), started.getComponent().getClassName());
	}
}
