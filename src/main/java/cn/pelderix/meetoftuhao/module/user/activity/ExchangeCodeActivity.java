/*
 * Sends a code the user types to the server and, on success, updates several fields of the current
 * user from the reply before closing. Empty input is caught locally. Request 110 is the only reply
 * handled. On a zero status, a number from the reply is passed to MyApplication.updateLocation,
 * the user's marital and nickname fields are set, the user is persisted, a message is shown and
 * the screen finishes. A nonzero status shows the server message and keeps the screen open for a
 * retry.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;

import org.json.JSONObject;

public class ExchangeCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeEdit;
    private Button submitButton;
    private String code;
    private LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_exchange_code);
        checkDailyReset();
    }

    /**
     * Despite its name, only binds the views and routes back and submit clicks to onClick.
     */
    private void checkDailyReset() {
        backLayout = (LinearLayout)findViewById(R.id.yh_user_exchange_code_back);
        codeEdit = (EditText) findViewById(R.id.yh_user_exchange_code_et);
        submitButton = (Button) findViewById(R.id.yh_user_exchange_code_btn);

        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_user_exchange_code_back:
                finish();
                break;
            case R.id.yh_user_exchange_code_btn:
                code = codeEdit.getText().toString();
                // Empty input shows a toast without sending anything.
                if (TextUtils.isEmpty(code)) {
                    showToast(StringHelper.lookup(""));
                    return;
                }
                showLoadingDialog(StringHelper.lookup(""));
                // Request code 110 ties this call to the branch in onDataReceived; the extra
                // string goes to execute as its third argument.
                RequestFactory.submitTextAction(code)
                        .execute(getHostActivity(),
                                110,StringHelper.lookup(""));
                break;
        }
    }

    @Override
    public void onDataReceived(ApiResponse resp, int requestingCode) {
        JSONObject data = resp.getJson();
        switch (requestingCode) {
            case 110:
                // Dismissed only inside case 110, the one request this screen sends.
                dismissLoadingDialog();
                if (data.optInt(StringHelper.lookup("")) == 0) {
                    // The first argument is null and the second is a Double boxed from the reply;
                    // optDouble yields NaN when the field is absent.
                    MyApplication.updateLocation(
                            null, Double.valueOf(data.optDouble(StringHelper.lookup(""))));
                    MyApplication.currentUser.setMarital(data
                            .optInt(StringHelper.lookup("")));
                    MyApplication.currentUser.setNickname(data
                            .optString(StringHelper.lookup("")));
                    // Persists after all three updates so the saved copy includes them.
                    MyApplication.saveUserData();
                    // Shows the reply's message when it is present and nonempty, otherwise a fixed
                    // fallback; the screen finishes either way.
                    if (!TextUtils
                            .isEmpty(data.optString(StringHelper.lookup("")))) {
                        showToast(data.optString(StringHelper.lookup("")));
                    } else {
                        showToast(StringHelper.lookup(""));
                    }
                    finish();
                }else {
                    showToast(data.optString(StringHelper.lookup("")));
                }
                break;
            default:
                break;
        }
    }
}
