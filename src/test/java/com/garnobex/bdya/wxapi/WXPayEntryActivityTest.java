package com.garnobex.bdya.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;

import com.tencent.mm.sdk.modelbase.BaseResp;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WXPayEntryActivityTest {

	private WXPayEntryActivity openedByWeChat(Application app) {
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent(app, WXPayEntryActivity.class)).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return entry;
	}

	// opened without an answer from WeChat (it is not installed here): nothing is passed on as a payment
	@Test
	public void withoutAnAnswerNothingIsReported() {
		Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app).clearBroadcastIntents();
		openedByWeChat(app);
		assertEquals(0, Shadows.shadowOf(app).getBroadcastIntents().size());
	}

	// WeChat answers "not paid" (cancelled, -2): the code goes to the pay screen as it is and the entry closes
	@Test
	public void anUnpaidAnswerIsPassedOnWithItsCode() {
		Application app = RuntimeEnvironment.getApplication();
		WXPayEntryActivity entry = openedByWeChat(app);
		Shadows.shadowOf(app).clearBroadcastIntents();
		BaseResp cancelled = new BaseResp() {
		};
		cancelled.errCode = -2;
		entry.onResp(cancelled);

		Intent sent = Shadows.shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(PayActivity1.ACTION_PAY_CALLBACK, sent.getAction());
		assertEquals(-2, sent.getIntExtra("", 0));
		assertTrue(entry.isFinishing());
	}
}
