package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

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
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.SharedPrefs;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VipH5DateListActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// the VIP city-date web page (from a chat notice): its page address is built from the user's id and the saved
	// city with its last character (the hidden city suffix) cut off; back closes the page
	@Test
	public void loadsThePageOfTheUsersCity() {
		SharedPrefs.saveString("", "Wuhanx");
		VipH5DateListActivity page = Robolectric.buildActivity(VipH5DateListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VipH5DateListActivity.class)).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) page.findViewById(R.id.fragment_vip_city_date_wb);
		assertEquals(MyApplication.getCurrentUserId() + "Wuhan", Shadows.shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.vip_h5_date_list_back_ly).performClick();
		assertTrue(page.isFinishing());
	}
}
