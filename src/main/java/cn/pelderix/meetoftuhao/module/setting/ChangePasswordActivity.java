/*
 * Lets a logged-in user change the password by entering the old and the new one. onCreate sends a
 * user without a current session to login and closes; otherwise it inflates the layout, and
 * checkDailyReset binds the views to one shared click listener. That listener checks the input and
 * sends the change request with request code 111. The result arrives in onDataReceived, which
 * closes the screen on success or shows the server's message. Tapping the eye image switches the
 * new-password field between masked and plain text.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;

/**
 * Description: 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private Button backButton;
    private Button changeButton;
    private TextView forgetPasswordText;
    private ImageView eyeToggle;
    private LinearLayout backLayout;

    /**
     * 界面创建
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Without a current user the screen starts login, passing this class, and finishes without
        // inflating the layout, so no view field is set in that case.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startLogin(getHostActivity(), ChangePasswordActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_setting_changepassword);
            checkDailyReset();
        }
    }

    /**
     * 初始化界面
     *
     */
    void checkDailyReset() {
        // Binds the views and attaches the shared click listener; it must run after
        // setContentView, since each lookup needs the inflated layout.
        backLayout = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
        backLayout.setOnClickListener(clickListener);
        // 眼睛
        eyeToggle = (ImageView) findViewById(R.id.change_pass_new_img);
        // 新密码输入框
        newPasswordEdit = (EditText) this.findViewById(R.id.change_pass_new_et);
        // 旧密码输入框
        oldPasswordEdit = (EditText) this.findViewById(R.id.change_pass_old_et);

        eyeToggle.setOnClickListener(clickListener);
        // 返回
        backButton = (Button) this.findViewById(R.id.setting_changepassword_back_btn);
        backButton.setOnClickListener(clickListener);
        // 确认修改
        changeButton = (Button) this.findViewById(R.id.setting_changepassword_change_btn);
        changeButton.setOnClickListener(clickListener);
        // 忘记密码
        forgetPasswordText = (TextView) this.findViewById(R.id.setting_changepassword_forgetpaw_tx);
        forgetPasswordText.setOnClickListener(clickListener);
    }

    /**
     * One listener serves every clickable view on this screen and picks the action by view id; ids
     * not listed are ignored.
     */
    OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_changepassword_back_ly:
                    finish();
                    break;
                //返回按钮
                case R.id.setting_changepassword_back_btn:
                    finish();
                    break;
                case R.id.change_pass_new_img:
                    // The image's tag holds the current state, with true meaning the field is
                    // masked; a null tag on the first tap counts as not masked, so the first tap
                    // masks the text, the next shows it, and so on.
                    Boolean selected = (Boolean) eyeToggle.getTag();
                    if (selected != null && selected == true) {
                        eyeToggle.setTag(false);
                        newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        eyeToggle.setTag(true);
                        newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Puts the cursor after the last character once the display mode has changed.
                    newPasswordEdit.setSelection(newPasswordEdit.getText().length());
                    break;
                case R.id.setting_changepassword_change_btn:
                    // 确认修改
                    String phoneNumber = newPasswordEdit.getText().toString().trim();
                    // Here phoneNumber holds the trimmed new password. The checks run in order and
                    // stop at the first failure: an empty old password, an empty new password,
                    // then a new password that fails AppHelper.matchesFirstPattern; each shows its
                    // own toast. Only when all three pass is progress shown and the request sent
                    // with code 111, which onDataReceived matches.
                    if (oldPasswordEdit.getText().toString().trim().equals("")) {
                        showToast(StringHelper.lookup(""));
                    } else if (phoneNumber.equals("")) {
                        showToast(StringHelper.lookup(""));
                    } else if (!AppHelper.matchesFirstPattern(phoneNumber)) {
                        showToast(StringHelper.lookup(""));
                    } else {
                        showProgress(StringHelper.lookup(""), StringHelper.lookup(""));
                        RequestFactory.submitPair(oldPasswordEdit.getText().toString().trim(),
                                newPasswordEdit.getText().toString().trim()).execute(getHostActivity(),
                                111,
                                StringHelper.lookup(""));
                    }
                    break;
                case R.id.setting_changepassword_forgetpaw_tx:
                    //忘记密码
                    openActivityClearTop(FindPassActivity.class);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void onDataReceived(ApiResponse ro, int requestCode) {
        // The dialog is dismissed for every response, but only code 111 is handled after that. A
        // status of 0 shows a toast and closes the screen, and because optInt yields 0 when the
        // field is absent, a missing status takes this path too; any other value shows the message
        // text from the response JSON.
        dismissLoadingDialog();
        if (requestCode == 111) {
            if (ro.getJson().optInt(StringHelper.lookup("")) == 0) {
                showToast(StringHelper.lookup(""));
                finish();
            } else {
                showToast(ro.getJson().optString(StringHelper.lookup("")));
            }
        }
    }
}
