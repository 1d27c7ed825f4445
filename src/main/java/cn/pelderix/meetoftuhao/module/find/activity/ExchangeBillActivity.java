/*
 * Screen for submitting one entered value in exchange for a reward. The text is trimmed, must be
 * non-empty and must pass AppHelper.isEmailAddress, and is then sent through
 * RequestFactory.submitTextDetail with request code 100 while a loading dialog is shown. The reply
 * comes back in onDataReceived, which closes the dialog and branches on a numeric result code from
 * the JSON. Result 0 shows a toast, passes a returned number to MyApplication.updateLocation and
 * closes the screen; results 4 and 5 open coin popups; any other result shows a toast.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopupDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;

import org.json.JSONObject;

public class ExchangeBillActivity extends BaseActivity implements View.OnClickListener
{

    private TextView backBtn;
    private EditText phoneEdit;
    private TextView submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_bill);
        checkDailyReset();
    }

    /**
     * Despite its name, this only looks up the views and attaches the click listener, so it must
     * run after setContentView or findViewById would find nothing.
     */
    private void checkDailyReset()
    {
        this.backBtn = (TextView) findViewById(R.id.exchange_bill_back_btn);
        this.phoneEdit = (EditText) findViewById(R.id.exchange_bill_phone_et);
        this.submitBtn = (TextView) findViewById(R.id.exchange_bill_submit_btn);

        backBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.exchange_bill_back_btn:
                finish();
                break;

            case R.id.exchange_bill_submit_btn:
                // Trimming first means input made only of spaces is rejected by the empty check
                // below.
                String txNo = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(txNo))
                {
                    showToast(StringHelper.lookup(""));
                    return;
                }
                if (!AppHelper.isEmailAddress(txNo))
                {
                    showToast(StringHelper.lookup(""));
                    return;
                }
                // The loading dialog opened here is closed at the top of onDataReceived, whatever
                // the reply holds.
                showLoadingDialog(null);
                // Request code 100 is the value onDataReceived switches on to recognise this
                // reply.
                RequestFactory.submitTextDetail(txNo).sendWithParam(getHostActivity(), 100, StringHelper.lookup(""));
                break;

            default:
                break;
        }
    }

    @Override
    public void onDataReceived(ApiResponse response, int requestCode)
    {
        // Dismissed before any branch, so the dialog closes even for request codes this screen
        // does not handle.
        dismissLoadingDialog();
        JSONObject json = response.getJson();
        // optInt yields 0 when the key is missing or not numeric, so such a reply takes the case 0
        // branch.
        int rc = json.optInt(StringHelper.lookup(""));
        switch (requestCode)
        {
            case 100:
                switch (rc)
                {
                    case 0:
                        showToast(json.optString(StringHelper.lookup("")));
                        // optDouble yields NaN when the key is missing, and that value is still
                        // passed on before the screen closes.
                        MyApplication.updateLocation(null, Double.valueOf(json.optDouble(StringHelper.lookup(""))));
                        this.finish();
                        break;

                    case 4:
                        // Results 4 and 5 show a coin popup with a different picture instead of a
                        // toast, and the screen stays open.
                        new CoinPopupDialog(ExchangeBillActivity.this).setContent(R.drawable.coin_pop_pic3, StringHelper.lookup("")).show();
                        break;

                    case 5:
                        new CoinPopupDialog(ExchangeBillActivity.this).setContent(R.drawable.coin_pop_pic2, StringHelper.lookup("")).show();
                        break;

                    default:
                        showToast(json.optString(StringHelper.lookup("")));
                        break;
                }
                break;

            default:
                break;
        }
    }
}
