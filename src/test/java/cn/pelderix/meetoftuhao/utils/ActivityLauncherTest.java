/*
 * Opens the "mine" tab with no current user and checks that it starts the login entry, passing
 * itself as the screen to return to, and then finishes. The activity is only created, and the main
 * looper idled, before the next started activity is read.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ActivityLauncherTest {

	// the "mine" tab with nobody logged in: the login entry opens, carrying the screen to come back to
	@Test
	public void withoutAUserTheLoginEntryOpensWithTheScreenToComeBackTo() {
		MyApplication.currentUser = null;
		// create() alone is enough here: the redirect and the finish come from creation and the
		// work it posts.
		Activity mine = Robolectric.buildActivity(MineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MineActivity.class)).create().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		Intent started = Shadows.shadowOf(mine).getNextStartedActivity();
		assertEquals(LoginEnterActivity.class.getName(), started.getComponent().getClassName());
		// The extra holds the MineActivity class object itself, as a Serializable.
		assertEquals(MineActivity.class, started.getSerializableExtra(""));
		assertTrue(mine.isFinishing());
	}
}
