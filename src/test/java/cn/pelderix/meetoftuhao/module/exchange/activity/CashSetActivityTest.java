/*
 * Checks that the cash settings screen shows the phone number saved in preferences, opens the
 * password change screen from its password row, and finishes when its return button is clicked.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import frame.storage.SharedPrefs;

/**
 * Cash settings: the saved phone number, the password row, the return button.
 */
@RunWith(AppTestRunner.class)
public class CashSetActivityTest {

	@Test
	public void showsThePhoneAndOpensThePasswordScreen() {
		// The number is saved before the activity is built, so the screen set up below can show
		// it.
		SharedPrefs.saveString("", "13800000000");
		CashSetActivity cash = Robolectric.buildActivity(CashSetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CashSetActivity.class)).setup().get();
		assertEquals(View.VISIBLE, cash.findViewById(R.id.pay_account_bind_phone_rl).getVisibility());
		assertEquals("13800000000", ((TextView) cash.findViewById(R.id.pay_account_bind_phone_tx)).getText().toString());
		cash.findViewById(R.id.pay_account_set_password_rl).performClick();
		// Robolectric records started intents instead of launching them, so the next started
		// activity is the one the password row asked for.
		assertEquals(ChangePasswordActivity.class.getName(), Shadows.shadowOf(cash).getNextStartedActivity().getComponent().getClassName());
		cash.findViewById(R.id.pay_account_set_return_ll).performClick();
		assertTrue(cash.isFinishing());
	}
}
