/*
 * Login screen. onCreate sends a config request with id 122, onResume prefills the last login name
 * and avatar, and the login button sends a credentials request with id 22. onDataReceived stores a
 * config flag for id 122. For other ids it either shows the server error or passes the JSON to
 * handleLoginResult. That method installs the user in MyApplication, saves preferences, sends two
 * broadcasts to Receiver, and replaces this screen with NearbyActivity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.a_2;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.AvatarLoader;
import frame.storage.Logger;
import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**********************************LOGIN********************************************/
public class LoginActivity extends BaseActivity {

	private String savedLoginName;
	private String savedHeadUrl;
	
	private EditText loginNameEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private LinearLayout backLayout;
	private TextView registText;
	private TextView forgetText;
	
	private ImageView headImage;
	
	/**
	 * Read from the launching intent and forwarded to RegistActivity.
	 */
	protected Class nextClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_login);
		
		nextClass = (Class) getIntent().getSerializableExtra(a_2.a(""));
		checkDailyReset();
		RequestFactory.submitEmptyConfigTwo().execute(getActivityContext(), 122, a_2.a(""));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		savedLoginName = SharedPrefs.getString2(a_2.a(""), "");
		savedHeadUrl = SharedPrefs.getString2(a_2.a(""), "");
		// With no saved name, the fields and avatar are left as the layout set them.
		if (!"".equals(savedLoginName)) {
			loginNameEdit.setText(savedLoginName);
			if (!"".equals(savedHeadUrl)) {
				new AvatarLoader(savedHeadUrl, a_2.a(""), 0)
				.display(headImage, R.drawable.login_avatar_default, 200);
			} else {
				headImage.setImageResource(R.drawable.login_avatar_default);
			}
		}
	}
	
	TextWatcher nameWatcher = new TextWatcher() {

		// Captured in onTextChanged and read in afterTextChanged. The saved avatar is shown only
		// while the typed name equals the saved, non-blank name; any other text restores the
		// default image.
		private CharSequence currentText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			currentText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (currentText.toString().equals(savedLoginName) && !"".equals(savedLoginName)) {
				if (!"".equals(savedHeadUrl)) {
					new AvatarLoader(savedHeadUrl, a_2.a(""), 0).display(headImage, R.drawable.login_avatar_default, 100);
				}
			} else {
				headImage.setImageResource(R.drawable.login_avatar_default);
			}
		}
	};

	void checkDailyReset() {
		registText = (TextView) findViewById(R.id.login_regist_tx);
		forgetText = (TextView) findViewById(R.id.login_forget_tx);

		loginNameEdit = (EditText) findViewById(R.id.login_loginName_et);
		passwordEdit = (EditText) findViewById(R.id.login_password_et);
		headImage = (ImageView) findViewById(R.id.login_head_img);
		loginButton = (Button) findViewById(R.id.login_login_btn);
		loginNameEdit.addTextChangedListener(nameWatcher);
		loginButton.setOnClickListener(loginClickListener);
		registText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivityWithExtra(RegistActivity.class, a_2.a(""), nextClass);
			}
		});
		forgetText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchActivity(FindPassActivity.class);
			}
		});
		backLayout = (LinearLayout) findViewById(R.id.user_login_back_ly);
		backLayout.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When the intent flag is set, back relaunches the loading flow instead of just
				// closing.
				if (getIntent().getBooleanExtra(a_2.a(""), false)) {
					MyApplication.relaunchLoading(getActivityContext());
				} else {
					finish();
				}
			}
		});
	}

	View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == loginButton.getId()) {
				// Both fields are trimmed, so input of only spaces counts as blank and gets a
				// toast instead of a request.
				String loginName = loginNameEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				if (loginName.equals("")) {
					showToast(a_2.a(""));
				} else if (password.equals("")) {
					showToast(a_2.a(""));
				} else {
					if (NetworkUtil.isNetworkAvailable(getActivityContext())) {
						showLoadingDialog(a_2.a(""));
						RequestFactory.login(loginName, password, null).execute(getActivityContext(), 22, a_2.a(""));
					} else {
						// No network: dismisses any loading dialog and shows a toast without
						// sending the request.
						hideLoading();
						showToast(a_2.a(""));
					}
				}
			}
		}
	};

	@Override
	public void onDataReceived(ApiResponse response, int lowerId) {
		JSONObject j = response.getJson();
		// Hides loading for both request ids. For id 122, errors are ignored without a toast.
		hideLoading();
		int error = j.optInt(a_2.a(""));
		if (lowerId == 122) {
			if (error == 0) {
				SharedPrefs.saveBoolean(a_2.a(""), j.optBoolean(a_2.a("")));
			}
		} else {
			if (error == 0) {
				handleLoginResult(lowerId, j);
			} else {
				showToast("" + j.optString(a_2.a("")));
			}
		}		
	}

	void handleLoginResult(int lowerId, JSONObject j) {
		
		// Avatar and phone are read from the top-level JSON and override what parseUser2 produced.
		String avatar = j.optString(a_2.a(""));
		String phone = j.optString(a_2.a(""));
		User u = ResponseParser.parseUser2(j);
		u.setAvatar(avatar);
		u.setPhone(phone);

		// currentUser must be set before saveUserData and the listener setup, which run after it.
		MyApplication.currentUser = u;
		MyApplication.saveUserData();
		MyApplication.initRongListeners();
		AdHelper.onLoginSuccess();
		
		saveLoginTime(j.optString(a_2.a("")));
		
		// Saves the login name as typed and the user's tag; onResume later reads back a saved name
		// and avatar URL to prefill this screen.
		SharedPrefs.saveString(a_2.a(""), getInputText(loginNameEdit));
		SharedPrefs.saveString(a_2.a(""), u.getTag());
		
		Intent jpushIntent = new Intent(this, Receiver.class);
		jpushIntent.setAction(a_2.a(""));
		sendBroadcast(jpushIntent);
		
		Intent broadCast = new Intent(this, Receiver.class);
		broadCast.setAction(a_2.a(""));
		Logger.log(a_2.a(""), a_2.a(""));
		sendBroadcast(broadCast);
		
		if (MyApplication.hasMembership()) {
			// Members get the value 2 stored under this preference.
			SharedPrefs.saveInt(a_2.a(""), 2);
		}
		
		// On the first successful login, the user id and avatar are saved and the flag is set to
		// true. Both branches then open NearbyActivity and close this screen.
		if (!SharedPrefs.getBoolean2(a_2.a(""))) {	//首次登陆成功
			//保存信息到首次登陆状态
			MyApplication.saveUserId(u.getUserId());
			MyApplication.saveString(avatar);
			launchActivity(NearbyActivity.class);
			SharedPrefs.saveBoolean(a_2.a(""), true);
			finish();
		} else {
			launchActivity(NearbyActivity.class);
			finish();
		} 
		
	}
	
	private void saveLoginTime(String currentLoginTime) {
		// Formats the server login time and the device's current time, and stores both.
		// sendAnalytics is true only when the two formatted strings are equal.
		String ltime = DateFormatUtils.formatDate(currentLoginTime, a_2.a(""));
		SimpleDateFormat format = new SimpleDateFormat(a_2.a(""), Locale.getDefault());
		String ctime = format.format(new Date());
		SharedPrefs.saveString(a_2.a(""), ltime);
		SharedPrefs.saveString(a_2.a(""), ctime);
		MyApplication.sendAnalytics = ctime.equals(ltime) ? true : false;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log(a_2.a(""), getIntent().getBooleanExtra(a_2.a(""), false) + "");
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// Relaunches loading when flagged; super still runs, so the default back handling
        	// follows.
        	if (getIntent().getBooleanExtra(a_2.a(""), false)) {
        		MyApplication.relaunchLoading(getActivityContext());
        	}
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
