package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.TopicsFragment;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.ObjectStore;
import frame.upload.ApiResponse;
import frame.view.RefreshListView;

/**
 * The topic list (opened by HomeFragment's topic entry): cached topics first, then the first page from the server.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DynamicTopicListActivityTest {

	// one topic as the server answers it (every hidden JSON name is "")
	static final String ANSWER = "{\"\":[{\"\":7}]}";

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		ObjectStore.remove("");
	}

	// the topic cache shares the one hidden key with the app's saved user data (MyApplication:215 reads it at start)
	// (its file is written on a background thread: let that finish first)
	@After
	public void dropCache() throws InterruptedException {
		Thread.sleep(300);
		ObjectStore.remove("");
	}

	private static DynamicTopicListActivity open() {
		DynamicTopicListActivity activity = Robolectric.buildActivity(DynamicTopicListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DynamicTopicListActivity.class)).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity;
	}

	private static ListAdapter topics(DynamicTopicListActivity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.yh_dynamic_topics_list_lv)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	// the first page is parsed, listed and cached; a tap on a topic opens its feed
	@Test
	public void firstPageIsListedCachedAndATopicOpensItsFeed() {
		DynamicTopicListActivity activity = open();
		activity.onDataReceived(new ApiResponse(ANSWER), 10);
		assertEquals(1, topics(activity).getCount());
		TopicList cached = new ObjectStore<TopicList>().read("");
		assertEquals(7L, cached.getTopics().get(0).getId().longValue());

		ListView list = (ListView) activity.findViewById(R.id.yh_dynamic_topics_list_lv);
		topics(activity).getView(0, null, list).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(DynamicTopicActivity.class.getName(), started.getComponent().getClassName());

		// the topic's feed opens under the topic's name
		DynamicTopicActivity topic = Robolectric.buildActivity(DynamicTopicActivity.class, started).setup().get();
		assertEquals("7", ((TextView) topic.findViewById(R.id.yh_top_title_tx)).getText().toString());
		assertNotNull(topic.getSupportFragmentManager().findFragmentById(R.id.dynamic_host_container));
	}

	// a cached list shows at once, before the server answers
	@Test
	public void cachedTopicsShowOnOpen() throws Exception {
		TopicList cached = ResponseParser.parseTopicList(new JSONObject(ANSWER));
		ObjectStore.save("", cached);
		DynamicTopicListActivity activity = open();
		assertEquals(1, topics(activity).getCount());
		assertSame(cached.getTopics().get(0), topics(activity).getItem(0));
	}

	// a pulled refresh that the server refuses (non-zero code) still ends: the header's spinner goes
	@Test
	public void refusedRefreshEndsTheRefresh() {
		DynamicTopicListActivity activity = open();
		RefreshListView list = (RefreshListView) activity.findViewById(R.id.yh_dynamic_topics_list_lv);
		list.refresh();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ej).getVisibility());
		activity.onDataReceived(new ApiResponse("{\"\":1}"), 10);
		assertEquals(View.GONE, list.findViewById(R.id.ej).getVisibility());
	}

	// a second page is added after the first
	@Test
	public void nextPageIsAppended() {
		DynamicTopicListActivity activity = open();
		activity.onDataReceived(new ApiResponse(ANSWER), 10);
		activity.onDataReceived(new ApiResponse(ANSWER), 11);
		assertEquals(2, topics(activity).getCount());
	}

	// the topics screen: its paged list shows the first page; a tap on a topic opens the topic feed
	@Test
	public void topicsScreenListsAPageAndATopicOpensItsFeed() {
		TopicsActivity activity = Robolectric.buildActivity(TopicsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TopicsActivity.class)).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		TopicsFragment page = (TopicsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.topics_rl);
		page.onDataReceived(new ApiResponse(ANSWER), 1);
		assertEquals(1, page.getAdapter().getCount());

		page.getAdapter().getView(0, null, page.listView).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(DynamicTopicActivity.class.getName(), started.getComponent().getClassName());
	}
}
