/*
 * Withdrawal settings screen with rows for going back, changing the password and binding a phone
 * number. onCreate sets the layout and binds the views through checkDailyReset; onResume shows the
 * phone string stored in SharedPrefs. A JSON result for task 111 switches between the bound-phone
 * row and the row for binding a new number, depending on whether the response holds a phone value.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;

import frame.storage.SharedPrefs;

import org.json.JSONObject;

/**
 * 提现设置
 */

public class CashSetActivity extends BaseActivity {

    private LinearLayout returnLayout;
    private RelativeLayout accountLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout bindPhoneLayout;
    private TextView bindPhoneText;
    private RelativeLayout newBindPhoneLayout;
    /**
     * Last phone value read from a task 111 response; it stays null when the response lacks it.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_pay_cash_account_set);

        // Binds views and listeners; this must run before onResume, which writes to bindPhoneText.
        checkDailyReset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a value stored while another screen was on top is shown on
        // return; this also makes the bound-phone row visible again.
        bindPhoneText.setText(SharedPrefs.getString(StringHelper.lookup("")));
        bindPhoneLayout.setVisibility(View.VISIBLE);
    }

    private void checkDailyReset() {
        returnLayout = (LinearLayout) findViewById(R.id.pay_account_set_return_ll);
        returnLayout.setOnClickListener(clickListener);
        accountLayout = (RelativeLayout) findViewById(R.id.pay_account_set_account_rl);
        accountLayout.setOnClickListener(clickListener);
        passwordLayout = (RelativeLayout) findViewById(R.id.pay_account_set_password_rl);
        passwordLayout.setOnClickListener(clickListener);

        bindPhoneLayout = (RelativeLayout) findViewById(R.id.pay_account_bind_phone_rl);
        // Both phone rows start hidden until onResume or a task 111 result decides which one to
        // show.
        bindPhoneLayout.setVisibility(View.GONE);
        bindPhoneText = (TextView) findViewById(R.id.pay_account_bind_phone_tx);

        newBindPhoneLayout = (RelativeLayout) findViewById(R.id.pay_bind_phone_new_rl);
        newBindPhoneLayout.setVisibility(View.GONE);
        newBindPhoneLayout.setOnClickListener(clickListener);
    }

    /**
     * Clicks on views with no matching case do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_account_set_return_ll:
                    finish();
                    break;
                case R.id.pay_account_set_password_rl:
                    openActivity(ChangePasswordActivity.class);
                    break;
                case R.id.pay_bind_phone_new_rl:
                    openActivity(PhoneBoundActivity.class);
                    break;
            }
        }
    };

    @Override
    public void onJsonResult(JSONObject json, int retCode, int task) {
        // The base class gets the result first, before this screen reacts to task 111.
        super.onJsonResult(json, retCode, task);
        switch (task) {
            case 111:
                dismissLoadingDialog();
                // A nonzero retCode only closes the loading dialog and leaves both rows as they
                // were.
                if (retCode == 0) {
                    // The null fallback makes a missing key select the unbound branch below.
                    phoneNumber = json.optString(StringHelper.lookup(""),null);
                    if (phoneNumber != null) {
                        newBindPhoneLayout.setVisibility(View.GONE);
                        bindPhoneLayout.setVisibility(View.VISIBLE);
                        bindPhoneText.setText("" + phoneNumber);
                    } else {
                        bindPhoneLayout.setVisibility(View.GONE);
                        newBindPhoneLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
