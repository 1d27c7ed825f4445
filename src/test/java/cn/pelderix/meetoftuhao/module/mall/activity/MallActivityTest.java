package cn.pelderix.meetoftuhao.module.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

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
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.ObjectStore;

/**
 * The gift mall: its home with the local category grid, and the goods list a category opens (which stops on a
 * hidden string, see below; its sort tabs would stop on Color.parseColor of hidden colours too,
 * MallDetailActivity:85/95/112/172).
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MallActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// the goods list keeps its page under the shared (hidden) store key, where the next start reads its saved user
	@After
	public void clearStore() throws InterruptedException {
		Thread.sleep(300);
		ObjectStore.remove("");
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private MallActivity openMall() {
		MallActivity mall = Robolectric.buildActivity(MallActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MallActivity.class)).setup().get();
		idle();
		return mall;
	}

	// a category opens the goods list of that category
	private Intent openCategory() {
		MallActivity mall = openMall();
		GridView categories = (GridView) mall.findViewById(R.id.mall_commodity_gridview);
		categories.getAdapter().getView(2, null, categories).performClick();
		return Shadows.shadowOf(mall).getNextStartedActivity();
	}

	// the mall home shows its twelve categories and asks the server for the brands and specials; the failure closes
	// the loading dialog with a toast
	@Test
	public void mallShowsCategoriesAndAsksTheRest() throws Exception {
		int toasts = ShadowToast.shownToastCount();
		MallActivity mall = openMall();
		assertEquals(12, ((GridView) mall.findViewById(R.id.mall_commodity_gridview)).getAdapter().getCount());
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(ShadowToast.shownToastCount() > toasts);
		assertFalse(mall.loadingDialog.isShowing());
	}

	// the header's back closes the mall (its search button is hidden on this screen)
	@Test
	public void backClosesTheMall() {
		MallActivity mall = openMall();
		assertEquals(android.view.View.GONE, mall.findViewById(R.id.mall_top_search_btn).getVisibility());
		mall.findViewById(R.id.mall_top_back_ly).performClick();
		assertTrue(mall.isFinishing());
	}

	// a category is remembered as the mall jump (type 1, its id) and opens the goods list; the list's first request
	// parses the first page's id, a hidden string, as a number (GoodsListFragment:39) and stops the list screen there
	@Test
	public void aCategoryOpensItsGoodsList() {
		Intent intent = openCategory();
		assertEquals(MallDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, MyApplication.jumpMall.type);
		assertEquals(Long.valueOf(3), MyApplication.jumpMall.category);
		try {
			Robolectric.buildActivity(MallDetailActivity.class, intent).setup();
			fail("the goods list opened");
		} catch (NumberFormatException stop) {
			boolean inList = false;
			for (StackTraceElement at : stop.getStackTrace()) {
				inList |= at.getClassName().endsWith("GoodsListFragment") && at.getMethodName().equals("createRequest");
			}
			assertTrue(inList);
		}
	}
}
