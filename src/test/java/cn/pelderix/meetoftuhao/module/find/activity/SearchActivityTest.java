package cn.pelderix.meetoftuhao.module.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.find.nearby.UserSearchFragment;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.ObjectStore;
import frame.upload.ApiResponse;

/**
 * User search: the search page, the keyword check, and the result list.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchActivityTest {

	private SearchActivity search;

	@Before
	public void opened() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		search = Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
		idle();
	}

	// the result list keeps its page under the shared (hidden) store key, where the next start reads its saved user
	@After
	public void clearStore() throws InterruptedException {
		Thread.sleep(300);
		ObjectStore.remove("");
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private void searchFor(String keyword) {
		search.findViewById(R.id.find_search_search_ly).performClick();
		((EditText) search.findViewById(R.id.find_search_searchpage_et)).setText(keyword);
		search.findViewById(R.id.find_search_searchpage_confirm_ly).performClick();
		idle();
	}

	// the search box opens the search page
	@Test
	public void theSearchBoxOpensTheSearchPage() {
		search.findViewById(R.id.find_search_search_ly).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.find_search_rl).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.find_search_searchpage_ly).getVisibility());
	}

	// an empty keyword only tells; the clear button empties the field
	@Test
	public void anEmptyKeywordOnlyTells() {
		int toasts = ShadowToast.shownToastCount();
		searchFor("");
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.find_search_listview_rl) == null);
		((EditText) search.findViewById(R.id.find_search_searchpage_et)).setText("abc");
		search.findViewById(R.id.find_search_searchpage_cancel_ly).performClick();
		assertEquals("", ((EditText) search.findViewById(R.id.find_search_searchpage_et)).getText().toString());
	}

	// a keyword shows the result list with the server's page, whose rows show each user's gender (2: the man's age box)
	@Test
	public void aKeywordShowsTheResultList() {
		searchFor("abc");
		assertEquals(View.VISIBLE, search.findViewById(R.id.find_search_listview_rl).getVisibility());
		UserSearchFragment list = (UserSearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.find_search_listview_rl);
		list.onDataReceived(new ApiResponse("{\"\":[{\"\":2},{\"\":3}]}"), 1);
		assertEquals(2, list.adapter.getPageList().getCount());
		assertEquals(Long.valueOf(2), list.adapter.getPageList().get(0).getUserId());
		assertEquals(View.GONE, list.headerView.getVisibility());
		for (int i = 0; i < 2; i++) {
			View row = list.adapter.getView(i, null, list.listView);
			assertEquals(View.VISIBLE, row.findViewById(R.id.nearby_listitem_manage_rl).getVisibility());
		}
	}

	// the return button closes the search
	@Test
	public void returnCloses() {
		search.findViewById(R.id.find_search_return_ll).performClick();
		assertTrue(search.isFinishing());
	}
}
