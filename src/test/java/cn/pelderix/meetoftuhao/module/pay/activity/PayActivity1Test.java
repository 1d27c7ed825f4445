package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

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
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.ObjectStore;
import frame.upload.ApiResponse;

/**
 * Buying coins: the recharge screen lists the pay tags, a tag opens the pay screen, which lists the channels.
 * VipActivity's way into the pay screen puts the tag, a flag and the coupon under one hidden extra name
 * (VipActivity:275-278), so the last (the coupon, null here) hides the tag; RechargeVoiceActivity passes the tag alone.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayActivity1Test {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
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

	// the recharge screen with the server's pay tags (one tag; hidden names all ""), the tag chosen
	private Intent chooseTag() {
		Application app = RuntimeEnvironment.getApplication();
		RechargeVoiceActivity recharge = Robolectric.buildActivity(RechargeVoiceActivity.class,
				new Intent(app, RechargeVoiceActivity.class)).setup().get();
		idle();
		recharge.onDataReceived(new ApiResponse("{\"\":[{\"\":6}]}"), 110);
		GridView grid = (GridView) recharge.findViewById(R.id.yh_pay_recharge_voice_gv);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return Shadows.shadowOf(recharge).getNextStartedActivity();
	}

	private PayActivity1 openPay() {
		PayActivity1 pay = Robolectric.buildActivity(PayActivity1.class, chooseTag()).setup().get();
		idle();
		return pay;
	}

	// a user without membership (the one value of a login answer is 0)
	private static void notAMember() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
	}

	// the VIP screen for a user without membership: the offer, and a request for the packages under a loading
	// dialog, whose failure closes it with a toast. (Its answer cannot be parsed with the hidden names: the parser
	// reads an array and an object under the one name, ResponseParser.parseVipInfo:2687/2787.)
	@Test
	public void vipScreenAsksThePackages() throws Exception {
		notAMember();
		int toasts = ShadowToast.shownToastCount();
		VipActivity vip = Robolectric.buildActivity(VipActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VipActivity.class)).setup().get();
		idle();
		assertEquals(android.view.View.VISIBLE, vip.findViewById(R.id.vip_novip_ll).getVisibility());
		assertEquals(android.view.View.GONE, vip.findViewById(R.id.vip_isvip_rl).getVisibility());
		assertTrue(vip.loadingDialog != null);
		awaitToast(toasts);
		assertFalse(vip.loadingDialog.isShowing());
	}

	// back on the VIP screen of a user without membership asks to stay (the screen stays)
	@Test
	public void vipBackAsksToStay() throws Exception {
		notAMember();
		VipActivity vip = Robolectric.buildActivity(VipActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VipActivity.class)).setup().get();
		idle();
		vip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog() instanceof PayPromptDialog);
		assertFalse(vip.isFinishing());
	}

	// a member sees the member state; the renew icon opens the renewal, which asks its packages (the failure closes
	// its loading dialog) and whose back button closes it
	@Test
	public void aMemberRenews() throws Exception {
		VipActivity vip = Robolectric.buildActivity(VipActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VipActivity.class)).setup().get();
		idle();
		assertEquals(android.view.View.VISIBLE, vip.findViewById(R.id.vip_isvip_rl).getVisibility());
		vip.findViewById(R.id.vip_renew_img).performClick();
		Intent intent = Shadows.shadowOf(vip).getNextStartedActivity();
		assertEquals(VipRenewActivity.class.getName(), intent.getComponent().getClassName());
		int toasts = ShadowToast.shownToastCount();
		VipRenewActivity renew = Robolectric.buildActivity(VipRenewActivity.class, intent).setup().get();
		awaitToast(toasts);
		assertFalse(renew.loadingDialog.isShowing());
		renew.findViewById(R.id.vip_renew_back_ly).performClick();
		assertTrue(renew.isFinishing());
	}

	// a pay tag opens the pay screen with that tag; it shows the price and the channels (Alipay and the two card
	// groups; WeChat is not installed)
	@Test
	public void aTagOpensThePayScreen() {
		Intent intent = chooseTag();
		assertEquals(PayActivity1.class.getName(), intent.getComponent().getClassName());
		assertEquals("6", ((PayTag) intent.getSerializableExtra("")).getPrice());
		PayActivity1 pay = Robolectric.buildActivity(PayActivity1.class, intent).setup().get();
		idle();
		assertEquals("6", ((TextView) pay.findViewById(R.id.yh_pay_main_pay_price_tx)).getText().toString());
		ExpandableListView channels = (ExpandableListView) pay.findViewById(R.id.yh_pay_main_yypay_lv);
		assertEquals(3, channels.getExpandableListAdapter().getGroupCount());
	}

	// the terms link under the channels opens the terms, whose back closes them
	@Test
	public void theTermsLinkOpensTheTerms() {
		PayActivity1 pay = openPay();
		ExpandableListView channels = (ExpandableListView) pay.findViewById(R.id.yh_pay_main_yypay_lv);
		channels.measure(0, 0);
		channels.layout(0, 0, 480, 4000);
		pay.findViewById(R.id.yh_pay_main_terms_tx).performClick();
		Intent intent = Shadows.shadowOf(pay).getNextStartedActivity();
		assertEquals(TermsServiceActivity.class.getName(), intent.getComponent().getClassName());
		TermsServiceActivity terms = Robolectric.buildActivity(TermsServiceActivity.class, intent).setup().get();
		terms.findViewById(R.id.terms_service_back_ly).performClick();
		assertTrue(terms.isFinishing());
	}

	// the server's Alipay order: the Alipay stand-in answers "cancelled" and nothing is marked paid: no paid flag,
	// no next page, the screen stays. The launcher's result broadcast and the screen's two actions all have hidden
	// names, so the receiver takes its first branch (PayActivity1:459), where :460 stores the session start as a
	// Long under the shared key and :462 reads a String there: that read stops the receiver.
	@Test
	public void cancelledAlipayMarksNothingPaid() throws Exception {
		PayActivity1 pay = openPay();
		pay.onDataReceived(new ApiResponse("{\"\":0}"), 111);
		try {
			for (int i = 0; i < 40; i++) {
				Thread.sleep(50);
				idle();
			}
		} catch (ClassCastException stop) {
			// the stop named above
		}
		assertNull(MyApplication.currentUser.getPaidFlag());
		assertNull(Shadows.shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());
	}

	// back on the pay screen asks to stay; "exit" in that dialog closes the screen
	@Test
	public void payBackAsksToStay() {
		PayActivity1 pay = openPay();
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PayPromptDialog prompt = (PayPromptDialog) ShadowDialog.getLatestDialog();
		assertFalse(pay.isFinishing());
		prompt.findViewById(R.id.yh_pay_prompt_dialog_exit_btn).performClick();
		assertTrue(pay.isFinishing());
	}

	// the bank card channel: its form's pay button asks the server for the card payment under a new loading dialog;
	// the failure closes it and gives the pay buttons back
	@Test
	public void bankCardAsksTheServer() throws Exception {
		PayActivity1 pay = openPay();
		ExpandableListView channels = (ExpandableListView) pay.findViewById(R.id.yh_pay_main_yypay_lv);
		android.view.View form = channels.getExpandableListAdapter().getChildView(1, 0, true, null, channels);
		((android.widget.EditText) form.findViewById(R.id.yh_pay_bank_card_number_edt)).setText("6222000000000000");
		((android.widget.EditText) form.findViewById(R.id.yh_pay_bank_card_holder_edt)).setText("name");
		((android.widget.EditText) form.findViewById(R.id.yh_pay_bank_card_bank_edt)).setText("bank");
		((android.widget.EditText) form.findViewById(R.id.yh_pay_bank_card_phone_edt)).setText("13800000000");
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 1; i++) {
			Thread.sleep(50); // the channel ping of the opening fails first
			idle();
		}
		int toasts = ShadowToast.shownToastCount();
		android.app.Dialog before = pay.loadingDialog;
		form.findViewById(R.id.yh_pay_bank_card_pay_btn).performClick();
		idle();
		awaitToast(toasts);
		assertTrue(pay.loadingDialog != before);
		assertFalse(pay.loadingDialog.isShowing());
		assertNull(MyApplication.currentUser.getPaidFlag());
	}
}
