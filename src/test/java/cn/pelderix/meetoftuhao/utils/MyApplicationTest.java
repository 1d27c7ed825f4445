package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;

import frame.analytics.service.MyBackService;
import frame.storage.CryptoUtils;
import frame.storage.ObjectStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyApplicationTest {

	private MyApplication app;

	@Before
	public void clean() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		ObjectStore.remove("");
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private File storeFile() {
		return new File(app.getFilesDir(), CryptoUtils.hash(""));
	}

	// the store writes its file on a worker thread: wait until it holds a new, complete write (a few seconds at most)
	private void awaitStoreFile(long before) throws Exception {
		File file = storeFile();
		long seen = -1;
		for (int i = 0; i < 60 && (file.length() == before || file.length() != seen); i++) {
			seen = file.length();
			Thread.sleep(50);
		}
	}

	// a new process: the store's memory table is empty, the saved file stays; the application starts again
	@SuppressWarnings("unchecked")
	private void restart(long before) throws Exception {
		awaitStoreFile(before);
		Field cache = Class.forName("frame.storage.CacheManager").getDeclaredField("cache");
		cache.setAccessible(true);
		((Map<String, Object>) cache.get(null)).clear();
		MyApplication.currentUser = null;
		Shadows.shadowOf(app).clearBroadcastIntents();
		app.onCreate();
		idle();
	}

	// a user saved after login comes back at the next start, with its settings, and the start reports it through the Receiver
	@Test
	public void theSavedUserIsRestoredAtTheNextStart() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
		MyApplication.userDataConfig.setApplyCount(3);
		MyApplication.saveUserData();
		MyApplication.userDataConfig = null;

		restart(0);

		assertNotNull(MyApplication.currentUser);
		assertEquals(7L, MyApplication.currentUser.getUserId().longValue());
		assertEquals(3, MyApplication.userDataConfig.getApplyCount());
		// one report for the restored user, one for the start
		assertEquals(2, Shadows.shadowOf(app).getBroadcastIntents().size());
		Intent sent = Shadows.shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Receiver.class.getName(), sent.getComponent().getClassName());
	}

	// logging out clears the saved user: the next start has nobody logged in
	@Test
	public void afterLogoutTheNextStartHasNoUser() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
		MyApplication.saveUserData();
		awaitStoreFile(0);
		long saved = storeFile().length();
		RongIM.connect("7", null);
		idle();

		MyApplication.logout2();
		idle();
		assertNull(MyApplication.currentUser);
		assertEquals(ConnectionStatus.DISCONNECTED, RongIM.getInstance().getCurrentConnectionStatus());

		restart(saved);
		assertNull(MyApplication.currentUser);
		assertEquals(1, Shadows.shadowOf(app).getBroadcastIntents().size());
	}

	// back on the login entry opened by a relaunch: the splash is opened again on top and the screen finishes
	@Test
	public void relaunchFromAScreenOpensTheSplashAgain() {
		Intent intent = new Intent(app, LoginEnterActivity.class).putExtra("", true);
		Activity screen = Robolectric.buildActivity(LoginEnterActivity.class, intent).setup().get();
		idle();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("", false));
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
		assertTrue(screen.isFinishing());
	}

	// exit: every open screen finishes, the IM disconnects and the logged-in user's analytics go up
	@Test
	public void exitFinishesEveryScreenAndDisconnects() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
		RongIM.connect("7", null);
		Activity first = Robolectric.buildActivity(MeHomeActivity.class, new Intent(app, MeHomeActivity.class)).setup().get();
		Activity second = Robolectric.buildActivity(LoginEnterActivity.class, new Intent(app, LoginEnterActivity.class)).setup().get();
		idle();
		Shadows.shadowOf(app).clearStartedServices();

		MyApplication.exitApp(second);
		Intent upload = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(MyBackService.class.getName(), upload.getComponent().getClassName());
		idle();

		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		assertEquals(ConnectionStatus.DISCONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
	}

	// membership (VIP) and paying user, as the pay screens and chats read them off the logged-in user
	@Test
	public void membershipAndPayingUserRules() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
		MyApplication.currentUser.setStatus(1);
		MyApplication.currentUser.setMarital(0);
		assertFalse(MyApplication.hasMembership());
		assertFalse(MyApplication.isPremiumUser());

		MyApplication.currentUser.setStatus(0);
		assertTrue(MyApplication.isPremiumUser());
		assertFalse(MyApplication.hasMembership());

		MyApplication.currentUser.setStatus(1);
		MyApplication.currentUser.setMarital(2);
		assertTrue(MyApplication.hasMembership());
		assertTrue(MyApplication.isPremiumUser());

		MyApplication.currentUser = null;
		assertFalse(MyApplication.hasMembership());
	}
}
