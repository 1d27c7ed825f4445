/*
 * Collects a code typed by the user, sends it to the server and, on a zero result, stores it on
 * the current user and moves on. A boolean intent extra read in onCreate picks the mode. When the
 * extra is set, the back control is hidden, the back key is swallowed, a skip link opens the date
 * list, and success also opens the date list. Otherwise the skip link is hidden and success just
 * closes the screen. The submitted text is kept in a field so the response handler can save it
 * once the request returns.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;

import org.json.JSONObject;

public class BindInvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeEdit;
    private Button submitButton;
    /**
     * Set once in onCreate from the intent; it stays false when the extra is absent.
     */
    private boolean fromLogin = false;
    /**
     * Holds the text sent with the last submit so onDataReceived stores that same value rather
     * than rereading the edit box.
     */
    private String code;
    private LinearLayout backLayout;
    private TextView skipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromLogin = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
        setContentView(R.layout.yh_user_bind_invitation_code);
        // Must run after setContentView, because it looks up views from that layout.
        checkDailyReset();
    }

    /**
     * Despite its name, binds the views, routes their clicks to this activity and hides either
     * back or skip according to fromLogin.
     */
    private void checkDailyReset() {
        backLayout = (LinearLayout)findViewById(R.id.bind_invitation_code_back_ly);
        skipText = (TextView)findViewById(R.id.bind_invitation_code_skip_tv);
        codeEdit = (EditText)findViewById(R.id.bind_invitation_code_edt);
        submitButton = (Button)findViewById(R.id.bind_invitation_code_btn);

        backLayout.setOnClickListener(this);
        skipText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        if (fromLogin){
            backLayout.setVisibility(View.GONE);
        }else {
            skipText.setVisibility(View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_invitation_code_back_ly:
                finish();
                break;
            case R.id.bind_invitation_code_skip_tv:
                openActivity(DateListActivity.class);
                break;
            case R.id.bind_invitation_code_btn:
                code = codeEdit.getText().toString();
                // Empty input is rejected locally with a toast, and no request is made.
                if (TextUtils.isEmpty(code)) {
                    showToast(StringHelper.lookup(""));
                    return;
                }
                showLoadingDialog(null);
                // 333 is the request code that onDataReceived matches to handle this reply.
                RequestFactory.submitTextSearch(code)
                        .execute(getHostActivity(),
                                333);
                break;
        }
    }

    @Override
    public void onDataReceived(ApiResponse resp, int requestingCode) {
        JSONObject data = resp.getJson();
        switch (requestingCode) {
            case 333:
                dismissLoadingDialog();
                // Only a zero value in this field counts as success; any other value shows a
                // message from the response and leaves the screen open for another try.
                if (data.optInt(StringHelper.lookup("")) == 0) {
                    // Stores the code through setBio and persists the user before navigating away.
                    MyApplication.currentUser.setBio(code);
                    MyApplication.saveUserData();
                    if (fromLogin){
                        openActivity(DateListActivity.class);
                    }else {
                        finish();
                    }
                }else {
                    showToast(resp.getString(StringHelper.lookup("")));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is swallowed while the skip option is shown
                if (fromLogin){
                    return true;
                }else{
                    break;
                }
            default:
                break;
        }
        // Other keys, and back when fromLogin is false, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
