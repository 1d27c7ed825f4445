/*
 * Sets a new password in one request. The two typed passwords are checked locally, then request
 * 102 sends two values stored in SharedPrefs along with the new password. A success answer opens
 * LoginActivity and closes this screen; any other answer shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

import org.json.JSONObject;

/**
 * 找回密码第二步：用 FindPassActivity 存下的手机号和验证码设置新密码
 */
public class ResetPassActivity extends BaseActivity {

	private EditText passwordEdit;
	private EditText confirmEdit;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_resetpass);

		TitleBar titleBar = new TitleBar(getHostActivity(), findViewById(R.id.yh_top));
		titleBar.setBackAndTitle(R.drawable.x_yh_top_back, StringHelper.lookup(""));
		titleBar.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		passwordEdit = (EditText) findViewById(R.id.resetpass_password_et);
		confirmEdit = (EditText) findViewById(R.id.resetpass_confirm_et);
		confirmButton = (Button) findViewById(R.id.resetpass_confirm_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = getTextTrimmed(passwordEdit);
				// Checks run in order, first for an empty password and then for a mismatch with
				// the confirm field, both on trimmed text, so abc with a trailing space matches
				// abc.
				if (password.length() == 0) {
					showToast(StringHelper.lookup(""));
				} else if (!password.equals(getTextTrimmed(confirmEdit))) {
					showToast(StringHelper.lookup(""));
				} else {
					showLoadingDialog(StringHelper.lookup(""));
					// The stored values are read at the time of the tap, not when the screen
					// opens.
					RequestFactory.submitThreeTexts(SharedPrefs.getString(StringHelper.lookup("")),
							SharedPrefs.getString(StringHelper.lookup("")), password).execute(getHostActivity(), 102);
				}
			}
		});
	}

	@Override
	public void onDataReceived(ApiResponse response, int requestCode) {
		dismissLoadingDialog();
		JSONObject json = response.getJson();
		if (requestCode == 102) {
			// 0 under the looked-up key means success; the loading dialog is dismissed first in
			// every case.
			if (json.optInt(StringHelper.lookup("")) == 0) {
				openActivity(LoginActivity.class);
				finish();
			} else {
				showToast(json.optString(StringHelper.lookup("")));
			}
		}
	}
}
