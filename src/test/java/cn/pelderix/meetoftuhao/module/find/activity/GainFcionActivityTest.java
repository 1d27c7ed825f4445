package cn.pelderix.meetoftuhao.module.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopupDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.upload.ApiResponse;

/**
 * The earn-coins hub and the phone-credit exchange it opens. For a balance under 10000 the exchange button builds
 * its pop-up text by colouring characters 9-11 of a hidden string (GainFcionActivity:269/276/278), which throws;
 * the exchange's phone check matches a hidden pattern (AppHelper.isEmailAddress, ExchangeBillActivity:62) that
 * only an empty text matches, so a number never reaches the server.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GainFcionActivityTest {

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static GainFcionActivity open(String user) throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":" + user + "}}"));
		GainFcionActivity hub = Robolectric.buildActivity(GainFcionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GainFcionActivity.class)).setup().get();
		idle();
		return hub;
	}

	// a member with 10000 coins: the balance, and the buttons open the sign calendar, the exchange and the recharge
	@Test
	public void aMemberReachesExchangeSignAndRecharge() throws Exception {
		GainFcionActivity hub = open("1");
		MyApplication.currentUser.setCharm(10000);
		hub.findViewById(R.id.task_exchange_bill_btn).performClick();
		assertEquals(ExchangeBillActivity.class.getName(), Shadows.shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.task_statu_sign).performClick();
		assertEquals(SignActivity.class.getName(), Shadows.shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.task_recharge_silver_btn).getVisibility());
		hub.findViewById(R.id.task_recharge_silver_btn).performClick();
		Intent recharge = Shadows.shadowOf(hub).getNextStartedActivity();
		assertEquals(RechargeVoiceActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(2, recharge.getIntExtra("", 0));
	}

	// a user without membership, first visit of the day: the daily sign is asked; its answer shows the sign dialog
	// with the coins, sets the sign flag and stores the day
	@Test
	public void aDailySignShowsTheDialog() throws Exception {
		GainFcionActivity hub = open("0");
		assertTrue(hub.loadingDialog != null);
		hub.onDataReceived(new ApiResponse("{\"\":{\"\":-1}}"), 88);
		SignDialog dialog = (SignDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("-1", dialog.coinText.getText().toString());
		assertEquals(View.VISIBLE, dialog.daysText.getVisibility());
		assertTrue(MyApplication.appSettings.getSignFlag());
		assertTrue(frame.storage.SharedPrefs.getString("").endsWith("" + MyApplication.currentUser.getUserId()));
	}

	// the exchange: an empty number and a number both only tell (see above); the server's answers: 4 shows the coin
	// pop-up, 0 tells and closes
	@Test
	public void exchangeChecksTheNumberAndTakesTheAnswers() {
		ExchangeBillActivity exchange = Robolectric.buildActivity(ExchangeBillActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExchangeBillActivity.class)).setup().get();
		int toasts = ShadowToast.shownToastCount();
		exchange.findViewById(R.id.exchange_bill_submit_btn).performClick();
		((EditText) exchange.findViewById(R.id.exchange_bill_phone_et)).setText("13800000000");
		exchange.findViewById(R.id.exchange_bill_submit_btn).performClick();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertTrue(exchange.loadingDialog == null || !exchange.loadingDialog.isShowing());

		exchange.onDataReceived(new ApiResponse("{\"\":4}"), 100);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CoinPopupDialog);
		assertFalse(exchange.isFinishing());
		exchange.onDataReceived(new ApiResponse("{\"\":0}"), 100);
		assertTrue(exchange.isFinishing());
	}
}
