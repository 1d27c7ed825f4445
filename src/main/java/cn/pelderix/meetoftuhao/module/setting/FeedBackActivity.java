/*
 * Collects a free-text suggestion from a logged-in user and submits it. onCreate sends a user
 * without a session to login and closes; otherwise checkDailyReset binds the views. Tapping submit
 * sends the trimmed text with request code 111, and onDataReceived closes the screen on success or
 * shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;

import org.json.JSONObject;

/**
 * Description:  反馈建议
 */
public class FeedBackActivity extends BaseActivity {

    private EditText suggestionEdit;
    private TextView tipsText;
    private LinearLayout backLayout;
    private LinearLayout submitLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.currentUser == null) {
            ActivityLauncher.startLogin(getHostActivity(), FeedBackActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_setting_feedback);
            checkDailyReset();
        }
    }

    /**
     * 初始化界面
     */
    void checkDailyReset() {
        backLayout = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
        backLayout.setOnClickListener(clickListener);
        submitLayout = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);
        submitLayout.setOnClickListener(clickListener);
        suggestionEdit = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
        tipsText = (TextView)findViewById(R.id.setting_feedback_tips_tv);
        // The tips line joins three looked-up strings, and the middle one is chosen by whether the
        // user has a membership.
        tipsText.setText(StringHelper.lookup("") + (MyApplication.hasMembership() ? StringHelper.lookup("") : StringHelper.lookup("")) + StringHelper.lookup(""));
    }

    OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_feedback_back_ly:
                    finish();
                    break;
                case R.id.setting_feedback_submit_ly:
                    // Input made only of spaces counts as empty because it is trimmed before the
                    // check; the same trimmed text is what gets sent.
                    if (suggestionEdit.getText().toString().trim().equals("")) {
                        showToast(StringHelper.lookup(""));
                    } else {
                        showLoadingDialog(StringHelper.lookup(""));
                        RequestFactory.submitKeyword(suggestionEdit.getText().toString().trim())
                                .execute(getHostActivity(), 111);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDataReceived(ApiResponse ro, int requestCode) {
        // The JSON is read before the dialog is dismissed. A status of 0, or a missing status
        // since optInt then gives 0, shows a toast and closes the screen; any other value shows
        // the message from the response.
        JSONObject result = ro.getJson();
        dismissLoadingDialog();
        if (requestCode == 111) {
            if (result.optInt(StringHelper.lookup("")) == 0) {
                showToast(StringHelper.lookup(""));
                finish();
            } else {
                showToast(result.optString(StringHelper.lookup("")));
            }
        }
    }
}
