package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * The start: Robolectric, as the host, creates the manifest's Application, grants the permissions the manifest
 * asks for (as an install would), opens the launcher activity and follows the screens it opens on its own,
 * printing each screen's class and saving a PNG of it under target/screens/. The host's storage is mounted and its
 * permissions granted, as on an installed device.
 * Run it alone with: mvn test -Dtest=AppStartTest
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

	static List<String> start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		List<String> screens = new ArrayList<String>();
		while (intent != null && screens.size() < 8) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
			Activity activity = controller.get();
			if (!activity.isFinishing()) {
				// as the system does, a screen that finishes in onCreate is not started
				controller.start().postCreate(null).resume().visible();
			}
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			screens.add(cls.getName());
			System.out.println("screen " + screens.size() + ": " + cls.getName());
			save(activity, screens.size() + "-" + cls.getSimpleName());
			intent = Shadows.shadowOf(app).getNextStartedActivity();
			while (intent != null && intent.getComponent() == null) {
				intent = Shadows.shadowOf(app).getNextStartedActivity();
			}
		}
		return screens;
	}

	static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	// The splash checks the storage state against one of the app's hidden strings: with every hidden string empty
	// the check fails, and the splash takes its own way out (a toast, then the app exits) before its countdown.
	@Test
	public void theApplicationStartsAndTheSplashRunsItsEnvironmentCheck() throws Exception {
		List<String> screens = start();
		assertEquals("cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity", screens.get(0));
		assertNotNull(MyApplication.getInstance2());
		assertNotNull(MyApplication.deviceInfo);
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
