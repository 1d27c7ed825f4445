package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * The two post detail screens, opened with the intents their openers build: the list of posts and the index go
 * under two extra keys, both hidden (""), so the index put last replaces the list.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DynamicDetailScreensTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// the intent HomeFragment (message 702) and ChatMessageHelper build for one post
	private static Intent detailIntent(Class<?> cls) {
		Dynamic dynamic = new Dynamic();
		dynamic.setId(5L);
		List<Dynamic> list = new ArrayList<Dynamic>();
		list.add(dynamic);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("", (Serializable) list);
		intent.putExtra("", 0);
		return intent;
	}

	// DynamicDetailActivity opens and reads no list under the shared key: its pager stays empty
	@Test
	public void detailOpensWithNoPostUnderTheSharedKey() {
		DynamicDetailActivity activity = Robolectric.buildActivity(DynamicDetailActivity.class,
				detailIntent(DynamicDetailActivity.class)).setup().get();
		assertFalse(activity.isFinishing());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.dynamic_detail_viewpage);
		assertEquals(0, pager.getAdapter().getCount());
	}

	// DynamicVideoPicDetailActivity (from VideoAndPhotoActivity/PhotoDetailActivity) casts what it reads to the
	// list: the index stored last under the same key makes that cast fail in onCreate
	@Test
	public void videoPicDetailStopsOnTheSharedKey() {
		assertThrows(ClassCastException.class, new ThrowingRunnable() {
			@Override
			public void run() {
				Robolectric.buildActivity(DynamicVideoPicDetailActivity.class,
						detailIntent(DynamicVideoPicDetailActivity.class)).setup();
			}
		});
	}
}
