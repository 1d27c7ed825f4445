/*
 * Registers an account in two server steps. Request 111 asks for a verification code for the typed
 * phone, and request 333 sends phone, password and code through RequestFactory.login. On success
 * the parsed user is stored and saved, the Rong listeners and AdHelper are set up, the phone goes
 * into SharedPrefs, and the screen moves on to nextClass, or to NearbyActivity when none was
 * given.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

import org.json.JSONObject;

/**
 * 注册：手机号、验证码、密码
 */
public class RegistActivity extends BaseActivity {

	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private Button sendCodeButton;
	private Button registButton;
	private LinearLayout backLayout;

	/**
	 * Screen to open after a successful registration, read from the intent; a missing extra leaves
	 * it null.
	 */
	protected Class nextClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_regist);
		nextClass = (Class) getIntent().getSerializableExtra(StringHelper.lookup(""));
		bindViews();
	}

	private void bindViews() {
		phoneEdit = (EditText) findViewById(R.id.regist_phone_et);
		codeEdit = (EditText) findViewById(R.id.regist_code_et);
		passwordEdit = (EditText) findViewById(R.id.regist_password_et);
		sendCodeButton = (Button) findViewById(R.id.regist_code_btn);
		registButton = (Button) findViewById(R.id.regist_regist_btn);
		backLayout = (LinearLayout) findViewById(R.id.regist_back_ly);

		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = getTextTrimmed(phoneEdit);
				if (phone.length() == 0) {
					showToast(StringHelper.lookup(""));
				} else {
					// Disabled to stop repeat requests; it is turned back on only when the code
					// request fails, either by a request error or by a nonzero error value.
					sendCodeButton.setEnabled(false);
					RequestFactory.submitTextType(phone).execute(getHostActivity(), 111);
				}
			}
		});
		registButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = getTextTrimmed(phoneEdit);
				String code = getTextTrimmed(codeEdit);
				String password = getTextTrimmed(passwordEdit);
				// All three trimmed fields must be non-empty, so a field holding only spaces
				// counts as empty.
				if (phone.length() == 0 || code.length() == 0 || password.length() == 0) {
					showToast(StringHelper.lookup(""));
				} else {
					showLoadingDialog(StringHelper.lookup(""));
					RequestFactory.login(phone, password, code).execute(getHostActivity(), 333);
				}
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onErrorCode(int requestCode) {
		// For request 111 the send button is re-enabled so the user can retry.
		super.onErrorCode(requestCode);
		if (requestCode == 111) {
			sendCodeButton.setEnabled(true);
		}
	}

	@Override
	public void onDataReceived(ApiResponse response, int requestCode) {
		// Called for both request codes, even though request 111 opens no loading dialog.
		dismissLoadingDialog();
		JSONObject json = response.getJson();
		int error = json.optInt(StringHelper.lookup(""));
		switch (requestCode) {
		case 111:
			// After a successful code request the button stays disabled; only an error turns it
			// back on.
			if (error != 0) {
				sendCodeButton.setEnabled(true);
				showToast(json.optString(StringHelper.lookup("")));
			}
			break;
		case 333:
			if (error == 0) {
				User user = ResponseParser.parseUser2(json);
				// Steps run in this order: store the user in MyApplication, persist it, register
				// the Rong listeners, tell AdHelper, save the phone, then open the next screen and
				// finish this one so that back does not return to registration.
				MyApplication.currentUser = user;
				MyApplication.saveUserData();
				MyApplication.initRongListeners();
				AdHelper.onLoginSuccess();
				SharedPrefs.saveString(StringHelper.lookup(""), getTextTrimmed(phoneEdit));
				openActivity(nextClass != null ? nextClass : NearbyActivity.class);
				finish();
			} else {
				showToast(json.optString(StringHelper.lookup("")));
			}
			break;
		}
	}
}
