package cn.pelderix.meetoftuhao.module.base.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.awaitFailure;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.click;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * The Home tab. Its feed (HomeFragment) is put in on resume, and its first read there (HomeFragment.onResume, a
 * boolean under a hidden key) meets the String the application's start stored under the same key (every hidden
 * key is ""), so the test stops the screen before resume and checks what it does up to there.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeActivityTest {

	private static Activity create(Class<? extends Activity> cls) {
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).create().start().get();
	}

	@Test
	public void homeTabChecksForUpdatesAndOpensSearchAndPublish() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		Activity home = create(HomeActivity.class);
		assertFalse(home.isFinishing());
		awaitFailure(0);
		click(home, R.id.yh_dynamic_main_top_left_search_ly);
		assertEquals(SearchActivity.class.getName(), started(home));
		click(home, R.id.yh_dynamic_main_top_right_public_btn);
		assertEquals(PublishDynamicActivity.class.getName(), started(home));
	}

	// the page screen as its openers build it (title, url and referer extras: one hidden name here, so one value)
	@Test
	public void embeddedPageLoadsItsUrl() {
		String url = "https://example.invalid/help.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbedHtmlActivity.class);
		intent.putExtra(StringHelper.lookup(""), url);
		Activity page = Robolectric.buildActivity(EmbedHtmlActivity.class, intent).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.webview);
		assertEquals(url, Shadows.shadowOf(webView).getLastLoadedUrl());
		assertEquals(url, ((TextView) page.findViewById(R.id.yh_prompt_top_tx)).getText().toString());
		click(page, R.id.setting_userhelp_back_ly);
		assertTrue(page.isFinishing());
	}

	// the splash: opened again from the background it just closes; otherwise it checks the storage first
	@Test
	public void splashClosesWhenBroughtToFrontOrWithoutStorage() {
		Intent front = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class);
		front.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		Activity again = Robolectric.buildActivity(LoadingActivity.class, front).create().get();
		assertTrue(again.isFinishing());
		assertEquals(0, ShadowToast.shownToastCount());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity splash = create(LoadingActivity.class);
		assertTrue(splash.isFinishing());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(null, started(splash));
	}
}
