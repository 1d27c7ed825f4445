package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.After;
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
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.ObjectStore;
import frame.upload.ApiResponse;

/**
 * Quick coin purchase, opened as the chat and the call screen open it (extra 1), by a user without membership.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuickPayFcoinActivityTest {

	private QuickPayFcoinActivity quickPay;

	@Before
	public void opened() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
		quickPay = Robolectric.buildActivity(QuickPayFcoinActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QuickPayFcoinActivity.class).putExtra("", Integer.valueOf(1)))
				.setup().get();
		idle();
		// the two requests of the opening (the tags and the channel ping) fail at the HTTP layer, each with a toast
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	// a payment's analytics keep their session under the shared (hidden) store key, where the next start reads its
	// saved user: let the workers finish, then clear the key
	@After
	public void clearStore() throws InterruptedException {
		Thread.sleep(300);
		ObjectStore.remove("");
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static void awaitToast(int toasts) throws InterruptedException {
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue("nothing came back", ShadowToast.shownToastCount() > toasts);
	}

	// the server's tags (one "relax" tag, hidden names all ""): the grid shows it and the pay buttons answer
	private void tagsArrive() {
		quickPay.onDataReceived(new ApiResponse("{\"\":[{\"\":0}]}"), 110);
		assertEquals(1, ((GridView) quickPay.findViewById(R.id.quick_pay_fcoin_type_gv)).getAdapter().getCount());
		assertTrue(quickPay.findViewById(R.id.quick_pay_type_alipay_fl).isClickable());
	}

	// the screen asks the pay tags (their failure closes the loading dialog); until they come the pay buttons do not
	// answer
	@Test
	public void asksThePayTags() {
		assertFalse(quickPay.loadingDialog.isShowing());
		assertFalse(quickPay.findViewById(R.id.quick_pay_type_alipay_fl).isClickable());
		assertFalse(quickPay.findViewById(R.id.quick_pay_type_wechatpay_fl).isClickable());
		tagsArrive();
	}

	// Alipay with the chosen tag asks the server for an order under a new loading dialog; its failure closes it and
	// gives the buttons back
	@Test
	public void alipayAsksAnOrder() throws Exception {
		tagsArrive();
		int toasts = ShadowToast.shownToastCount();
		android.app.Dialog before = quickPay.loadingDialog;
		quickPay.findViewById(R.id.quick_pay_type_alipay_fl).performClick();
		idle();
		awaitToast(toasts);
		assertTrue(quickPay.loadingDialog != before);
		assertFalse(quickPay.loadingDialog.isShowing());
		assertTrue(quickPay.findViewById(R.id.quick_pay_type_alipay_fl).isClickable());
	}

	// WeChat is not installed (stand-in): a toast, no order
	@Test
	public void wechatNotInstalledOnlyTells() {
		tagsArrive();
		int toasts = ShadowToast.shownToastCount();
		quickPay.findViewById(R.id.quick_pay_type_wechatpay_fl).performClick();
		idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertTrue(quickPay.loadingDialog == null || !quickPay.loadingDialog.isShowing());
	}

	// the server's Alipay order: the Alipay stand-in answers "cancelled"; nothing is marked paid on the user. The
	// result broadcast and the screen's two actions have hidden names, so the receiver takes its first branch
	// (QuickPayFcoinActivity:87) and asks the balance (req 120), whose failure closes the screen.
	@Test
	public void cancelledAlipayMarksNothingPaid() throws Exception {
		tagsArrive();
		quickPay.onDataReceived(new ApiResponse("{\"\":{\"\":0}}"), 111);
		for (int i = 0; i < 100 && !quickPay.isFinishing(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertNull(MyApplication.currentUser.getPaidFlag());
		assertTrue(quickPay.isFinishing());
	}

	// the close button asks to stay
	@Test
	public void closeAsksToStay() {
		quickPay.findViewById(R.id.quick_pay_fcoin_close_iv).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PayPromptDialog);
		assertFalse(quickPay.isFinishing());
	}
}
