package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.SharedPrefs;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HeadImageDetailActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// the viewer opened from the nearby list with user 2, greet state (held in age) as given
	private static HeadImageDetailActivity open(int age) {
		User other = new User();
		other.setUserId(Long.valueOf(2L));
		other.setAge(age);
		other.setVipLevel(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadImageDetailActivity.class).putExtra("", other);
		HeadImageDetailActivity viewer = Robolectric.buildActivity(HeadImageDetailActivity.class, intent).setup().get();
		return viewer;
	}

	// the avatar viewer (from the nearby list, with the tapped user): it asks for the user's photos (the server
	// can't be reached: the progress bar goes and a toast tells), offers a greeting to a user not greeted yet,
	// and "home" stores the user's id, opens their home page and closes
	@Test
	public void showsTheUserAndOpensTheirHome() throws Exception {
		HeadImageDetailActivity viewer = open(0);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(viewer.findViewById(R.id.photo_detail_sayhello_ll).isEnabled());
		DateThemeDetailActivityTest.waitForAnswer();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(View.GONE, viewer.findViewById(R.id.photo_detail_progress_rl).getVisibility());

		viewer.findViewById(R.id.photo_detail_home).performClick();
		assertEquals(OthersHomeActivity.class.getName(),
				Shadows.shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2L, SharedPrefs.getLong(""));
		assertTrue(viewer.isFinishing());
	}

	// "say hello" to a user whose sex (status) is not known asks the server under a loading dialog
	@Test
	public void greetsUserWithoutStatus() {
		HeadImageDetailActivity viewer = open(0);
		viewer.findViewById(R.id.photo_detail_sayhello_ll).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(viewer.isFinishing());
	}

	// a user already greeted (greet state held in age) can't be greeted again
	@Test
	public void greetedUserCannotBeGreetedAgain() {
		HeadImageDetailActivity viewer = open(1);
		assertFalse(viewer.findViewById(R.id.photo_detail_sayhello_ll).isEnabled());
	}
}
