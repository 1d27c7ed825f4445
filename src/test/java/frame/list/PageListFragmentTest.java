package frame.list;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.base.bean.PageList;
import frame.storage.ObjectStore;
import frame.upload.ApiResponse;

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

// the fans list of the follows screen (a PageListFragment): cached first page, then the load-more cursor
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PageListFragmentTest {

	private String cacheKey;

	@Before
	public void loggedInWithCachedPage() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		cacheKey = "" + MyApplication.getCurrentUserId(); // the screen's list key: hidden prefix + user id
		// a page as a follow list answer gives it (every hidden JSON name is "", so each field reads 5)
		PageList<User> cached = ResponseParser.parseUserPageWithNotice(new JSONObject("{\"\":[{\"\":5}]}"));
		ObjectStore.save(cacheKey, cached);
	}

	@After
	public void dropCache() throws Exception {
		for (int i = 0; i < 20; i++) {
			ObjectStore.remove(cacheKey);
			Thread.sleep(25);
		}
	}

	private PageListFragment<User> openFansList() {
		FragmentActivity activity = Robolectric.buildActivity(MyFollowsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyFollowsActivity.class)).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		@SuppressWarnings("unchecked")
		PageListFragment<User> fans = (PageListFragment<User>) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.follows_viewpager + ":1");
		return fans;
	}

	// waits (bounded) for the background cache read / failing request to come back to the main thread
	private void waitUntilHeaderIdle(PageListFragment<User> list) throws InterruptedException {
		for (int i = 0; i < 200 && list.listView.findViewById(com.garnobex.bdya.R.id.ej).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(25);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// the cached first page shows at once; the refresh request it sends fails here (hidden address) and stops the header
	@Test
	public void cachedFirstPageShown() throws Exception {
		PageListFragment<User> fans = openFansList();
		waitUntilHeaderIdle(fans);
		assertEquals(1, fans.getAdapter().getCount());
		assertEquals(5L, (long) fans.getAdapter().getPageItem(0).getUserId());
		assertEquals(View.GONE, fans.listView.findViewById(com.garnobex.bdya.R.id.ej).getVisibility());
	}

	// a first page that the server refuses (non-zero code) still ends the refresh: the header's spinner goes
	@Test
	public void refusedFirstPageEndsTheRefresh() throws Exception {
		PageListFragment<User> fans = openFansList();
		waitUntilHeaderIdle(fans);
		fans.listView.showHeaderLoading();
		fans.onDataReceived(new ApiResponse("{\"\":1}"), 1);
		assertEquals(View.GONE, fans.listView.findViewById(com.garnobex.bdya.R.id.ej).getVisibility());
	}

	// a first page that says more follow sets the cursor and opens load-more; the footer's request fails and the footer resets
	@Test
	public void loadMoreFollowsCursor() throws Exception {
		PageListFragment<User> fans = openFansList();
		waitUntilHeaderIdle(fans);
		fans.onDataReceived(new ApiResponse("{\"\":true}"), 1); // answer: code 0, more pages, page number 0
		assertEquals("1", fans.getAdapter().getCacheKey());
		assertEquals(0, fans.getAdapter().getCount());

		View progress = fans.listView.findViewById(com.garnobex.bdya.R.id.ef);
		((View) progress.getParent()).performClick();
		assertEquals(View.VISIBLE, progress.getVisibility());
		for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(25);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, progress.getVisibility());
	}
}
