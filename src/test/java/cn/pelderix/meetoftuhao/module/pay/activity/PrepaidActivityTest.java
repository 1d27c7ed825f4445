package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * The phone-bill prepaid page. Its status answer reads the result code and the state under the same hidden name
 * (PrepaidActivity:153-156), so only state 0 can follow a good answer; its phone check matches a hidden pattern
 * (AppHelper.isEmailAddress, :91) that only an empty text matches, so the confirm dialog never opens.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrepaidActivityTest {

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static PrepaidActivity open(String user) throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":" + user + "}}"));
		PrepaidActivity prepaid = Robolectric.buildActivity(PrepaidActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrepaidActivity.class)).setup().get();
		idle();
		return prepaid;
	}

	// the page asks its status under a loading dialog; the failure closes it with a toast
	@Test
	public void asksTheStatus() throws Exception {
		int toasts = ShadowToast.shownToastCount();
		PrepaidActivity prepaid = open("1");
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(ShadowToast.shownToastCount() > toasts);
		assertFalse(prepaid.loadingDialog.isShowing());
	}

	// the bill button checks the number: empty or not, it only tells (see above)
	@Test
	public void theBillButtonChecksTheNumber() throws Exception {
		PrepaidActivity prepaid = open("1");
		int toasts = ShadowToast.shownToastCount();
		prepaid.findViewById(R.id.prepaid_bill_btn).performClick();
		((EditText) prepaid.findViewById(R.id.prepaid_phone_et)).setText("13800000000");
		prepaid.findViewById(R.id.prepaid_bill_btn).performClick();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
	}

	// the links: coins hub, and the VIP button (a member renews; the page closes); without membership it opens the
	// VIP screen with this page as the page to come back to
	@Test
	public void theLinksOpenTheirScreens() throws Exception {
		PrepaidActivity prepaid = open("1");
		prepaid.findViewById(R.id.prepaid_below_ll).performClick();
		assertEquals(GainFcionActivity.class.getName(), Shadows.shadowOf(prepaid).getNextStartedActivity().getComponent().getClassName());
		prepaid.findViewById(R.id.prepaid_vip_btn).performClick();
		assertEquals(VipRenewActivity.class.getName(), Shadows.shadowOf(prepaid).getNextStartedActivity().getComponent().getClassName());
		assertTrue(prepaid.isFinishing());

		PrepaidActivity other = open("0");
		other.findViewById(R.id.prepaid_vip_btn).performClick();
		Intent vip = Shadows.shadowOf(other).getNextStartedActivity();
		assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
		assertEquals(PrepaidActivity.class, vip.getSerializableExtra(""));
	}
}
