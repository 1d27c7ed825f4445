package cn.pelderix.meetoftuhao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.json.JSONObject;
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
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BaseActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean back(BaseActivity screen) {
		return screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	// the coupon pop-up, with the coupon a push command left (as MessageCommandHandler saves it)
	private GainCouponActivity openCoupon() {
		GainCouponActivity.saveCache("{\"\":5}");
		GainCouponActivity coupon = Robolectric.buildActivity(GainCouponActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GainCouponActivity.class)).setup().get();
		idle();
		assertFalse(coupon.isFinishing());
		return coupon;
	}

	// a screen that keeps the default: back finishes it and it becomes the current screen while shown
	@Test
	public void backFinishesAScreenByDefault() {
		GainCouponActivity coupon = openCoupon();
		assertEquals(coupon, BaseActivity.currentActivity);
		assertTrue(back(coupon));
		assertTrue(coupon.isFinishing());
	}

	// a tab screen overrides it: back sends the app to the background and the screen stays
	@Test
	public void backOnATabScreenKeepsIt() {
		NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class)).setup().get();
		idle();
		assertTrue(back(nearby));
		assertFalse(nearby.isFinishing());
	}

	// the cached coupon's amount shows; the answer to "gain coupon" reaches the screen's onJsonResult with its code:
	// 0 opens the VIP screen and closes
	@Test
	public void answerWithCodeZeroIsDispatchedAsSuccess() {
		GainCouponActivity coupon = openCoupon();
		assertEquals("5", ((TextView) coupon.findViewById(R.id.yh_pay_coupon_money)).getText().toString());
		coupon.findViewById(R.id.yh_pay_coupon_gain).performClick();
		coupon.onDataReceived(new ApiResponse("{\"\":0}"), 100);

		Intent started = Shadows.shadowOf(coupon).getNextStartedActivity();
		assertEquals(VipActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(coupon.isFinishing());
		assertFalse(GainCouponActivity.hasCache());
	}

	// another code: the server's message is shown and the screen stays
	@Test
	public void answerWithAnErrorCodeShowsTheMessage() {
		GainCouponActivity coupon = openCoupon();
		coupon.onDataReceived(new ApiResponse("{\"\":3}"), 100);

		assertEquals("3", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(coupon).getNextStartedActivity());
		assertFalse(coupon.isFinishing());
	}
}
