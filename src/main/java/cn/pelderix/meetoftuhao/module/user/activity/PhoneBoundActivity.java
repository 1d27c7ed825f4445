/*
 * Phone-binding screen: the user enters a phone number, asks for a verification code, enters a
 * password, and submits. The verification button starts a once-per-second Timer whose task posts
 * messages to a main-thread Handler, which updates the button text, and re-enables it when the
 * count runs out. Each request carries a code (111, 222, 333 or 444) that onDataReceived and
 * onErrorCode switch on. A successful 333 login is followed by a 444 user-info update, then
 * BindInvitationCodeActivity is opened. The timer is cancelled when a code request fails and in
 * onDestroy.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import frame.upload.ApiResponse;
import frame.storage.SharedPrefs;
import frame.storage.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 手机号绑定
 *
 */
public class PhoneBoundActivity extends BaseActivity {

    private LinearLayout backLayout;
    private EditText phoneEdit;
    private EditText verificationEdit;
    private EditText passwordEdit;
    private Button verificationButton;
    private Button completeButton;
    private LinearLayout verificationLayout;

    /**
     * Taken from the launching Intent; when non-null, the complete button sends the login request
     * (333) instead of the bind request (222).
     */
    private User user;
    private Timer timer = null;
    /**
     * Seconds left before another code can be requested; the timer thread lowers it and the
     * Handler reads it.
     */
    private int countdown;
    /**
     * Set only by the complete-button click, because the verification branch declares its own
     * local phone, and saved to SharedPrefs after a 222 or 333 success.
     */
    private String phone;
    private Boolean jumpAfterBind;


    /**
     * Created while the activity is constructed, so messages sent from the timer thread are
     * handled on the main thread, where view updates are allowed. 144 means still counting and 145
     * means finished.
     */
    private Handler handler = new Handler() {//在主线程
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 144:
                    // The else branch covers countdown having reached zero by the time this
                    // message is handled.
                    if (countdown > 0) {
                        verificationButton.setText(StringHelper.lookup("") + countdown + StringHelper.lookup(""));
                        verificationButton.setBackgroundResource(R.drawable.verification_code_ash_bg);
                    } else {
                        verificationButton.setText(StringHelper.lookup(""));
                        verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                    }
                    break;
                case 145:
                    verificationButton.setEnabled(true);
                    verificationButton.setText(StringHelper.lookup(""));
                    verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts or restarts the resend countdown. Any running timer is cancelled first, so two tasks
     * never decrement countdown together. The caller must set countdown before calling this.
     */
    public void checkDailyReset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // With countdown set to 61, the first run happens at once and shows 60. The run at
                // about 59 s shows 1, and the run at about 60 s drops it to 0, cancels the timer
                // and sends 145.
                countdown--;

                if (countdown < 1) {
                    // Cancelling inside run stops later runs; the task returns normally
                    // afterwards.
                    timer.cancel();
                    handler.sendEmptyMessage(145);
                } else {
                    handler.sendEmptyMessage(144);
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bound_main);
        initViews();
        Intent intent = getIntent();
        // getBooleanExtra defaults to false, so jumpAfterBind is never null when it is unboxed in
        // the 222 handler.
        jumpAfterBind = intent.getBooleanExtra(StringHelper.lookup(""), false);
        user = (User) intent.getSerializableExtra(StringHelper.lookup(""));
    }


    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.phone_bound_back_ly);
        backLayout.setOnClickListener(clickListener);
        phoneEdit = (EditText) findViewById(R.id.phone_bound_phone_edt);
        verificationEdit = (EditText) findViewById(R.id.phone_bound_verification_edt);
        passwordEdit = (EditText) findViewById(R.id.phone_bound_password_edt);
        verificationButton = (Button) findViewById(R.id.phone_bound_verification_btn);
        verificationButton.setOnClickListener(clickListener);
        completeButton = (Button) findViewById(R.id.phone_bound_complete_btn);
        completeButton.setOnClickListener(clickListener);
        verificationLayout = (LinearLayout) findViewById(R.id.phone_bound_verification_ll);
        // For a current user whose status is 1, the verification row is hidden, and the
        // complete-button check then skips the empty-code test.
        if (MyApplication.currentUser != null && MyApplication.currentUser.getStatus().intValue() == 1) {
            verificationLayout.setVisibility(View.GONE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_bound_back_ly: {
                    finish();
                }
                break;
                case R.id.phone_bound_verification_btn: {
                    String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast(StringHelper.lookup(""));
                        return;
                    } else {
                        // The number must pass AppHelper.isEmailAddress before any request is
                        // sent.
                        if (!AppHelper.isEmailAddress(phone)) {
                            showToast(StringHelper.lookup(""));
                            return;
                        }
                        RequestFactory.submitTextType(phone).execute(getHostActivity(), 111);
                        // 61 rather than 60 because the first timer run decrements immediately;
                        // see the trace in checkDailyReset.
                        countdown = 61;
                        // Disabled here and re-enabled by message 145, by a non-zero status in the
                        // 111 response, or in onErrorCode for 111.
                        verificationButton.setEnabled(false);
                        checkDailyReset();
                    }
                }
                break;
                case R.id.phone_bound_complete_btn: {
                    phone = phoneEdit.getText().toString();
                    String verify = verificationEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    if (phone.length() == 0) {
                        showToast(StringHelper.lookup(""));
                        return;
                    } else if (!AppHelper.isEmailAddress(phone)) {
                        showToast(StringHelper.lookup(""));
                        return;
                    } else if (verificationLayout.getVisibility() == View.VISIBLE && verify.length() == 0) {
                        showToast(StringHelper.lookup(""));
                        return;
                    } else if (password.length() == 0) {
                        showToast(StringHelper.lookup(""));
                        return;
                    }
                    showLoadingDialog(null);
                    // A User passed in the Intent selects login (333), which goes on to the 444
                    // update; without one the plain bind request (222) is sent.
                    if (user != null) {
                        RequestFactory.login(phone, password, verify).execute(getHostActivity(), 333);
                    } else {
                        RequestFactory.submitTypedText(phone, verify, password).execute(getHostActivity(), 222);
                    }

                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDataReceived(ApiResponse response, int reqCode) {
        JSONObject jsonObject = response.getJson();
        switch (reqCode) {
            case 111: {
                showToast(response.getString(StringHelper.lookup("")));
                // A non-zero status means the code was not sent, so the countdown is stopped and
                // the button restored at once rather than after 60 s.
                if (jsonObject.optInt(StringHelper.lookup("")) != 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    verificationButton.setEnabled(true);
                    verificationButton.setText(StringHelper.lookup(""));
                    verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                }
                break;
            }
            case 222: {
                dismissLoadingDialog();
                if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));
                    SharedPrefs.saveString(StringHelper.lookup(""), phone);
                    // With jumpAfterBind set and a target class stored in MyApplication.endClass,
                    // that activity is brought to the front with CLEAR_TOP plus SINGLE_TOP, and
                    // endClass is cleared so later binds do not reuse it; otherwise this screen
                    // just closes.
                    if (jumpAfterBind && MyApplication.endClass != null) {
                        Intent intent = new Intent(getHostActivity(), MyApplication.endClass);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getHostActivity().startActivity(intent);
                        MyApplication.endClass = null;
                    } else {
                        finish();
                    }
                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                break;
            }
            case 333: {
                dismissLoadingDialog();
                if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                    String avatar = jsonObject.optString(StringHelper.lookup(""));
                    String bindPhone = jsonObject.optString(StringHelper.lookup(""));
                    // The parsed user, with avatar and phone taken from the response, becomes the
                    // current user at once, so the broadcasts and saved data below reflect the
                    // login even before step 444.
                    User oldUser = ResponseParser.parseUser2(jsonObject);
                    oldUser.setAvatar(avatar);
                    oldUser.setPhone(bindPhone);
                    MyApplication.currentUser = oldUser;
                    MyApplication.saveUserData();
                    MyApplication.initRongListeners();
                    Intent intent = new Intent(this, Receiver.class);
                    intent.setAction(StringHelper.lookup(""));
                    sendBroadcast(intent);
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                    Intent intent2 = new Intent(this, Receiver.class);
                    intent2.setAction(StringHelper.lookup(""));
                    sendBroadcast(intent2);
                    // otherUser carries this login's user id and avatar across to the 444 handler,
                    // which copies them onto the user it parses.
                    MyApplication.otherUser = oldUser;
                    SharedPrefs.saveString(StringHelper.lookup(""), phone);
                    SharedPrefs.saveBoolean(StringHelper.lookup(""),true);
                    recordBindTime();
                    showLoadingDialog(null);
                    // The dialog dismissed above is shown again because a second request follows;
                    // the User from the Intent is sent along with the id from the login response.
                    RequestFactory.updateUserInfo(oldUser.getUserId().longValue(), avatar, user).execute(getHostActivity(), 444);
                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                break;
            }
            case 444: {
                dismissLoadingDialog();
                if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));
                    MyApplication.currentUser = ResponseParser.parseUser2(jsonObject);
                    // The 444 response's parsed user takes its id and avatar from the 333 login
                    // result held in otherUser, and its phone from this response. otherUser is
                    // cleared only on this success path.
                    MyApplication.currentUser.setUserId(MyApplication.otherUser.getUserId());
                    MyApplication.currentUser.setAvatar(MyApplication.otherUser.getAvatar());
                    MyApplication.currentUser.setPhone(jsonObject.optString(StringHelper.lookup("")));
                    MyApplication.saveUserData();
                    MyApplication.initRongListeners();
                    MyApplication.otherUser = null;
                } else {
                    showToast(response.getString(StringHelper.lookup("")));
                }
                // Runs whether or not the update succeeded, so a completed login always moves on
                // to BindInvitationCodeActivity.
                openActivityClearTopWithExtra(BindInvitationCodeActivity.class, StringHelper.lookup(""), true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Formats the current date with a pattern from StringHelper and stores the same string under
     * two keys. It then sets the analytics flag before the two report calls, and is called only
     * after a successful 333 login.
     */
    private void recordBindTime() {
        SimpleDateFormat format = new SimpleDateFormat(StringHelper.lookup(""), Locale.getDefault());
        String bindDate = format.format(new Date());
        SharedPrefs.saveString(StringHelper.lookup(""), bindDate);
        SharedPrefs.saveString(StringHelper.lookup(""), bindDate);
        MyApplication.sendAnalytics = true;
        EventTracker.reportBasicEvents();
        EventTracker.reportLevelEvents();
    }

    @Override
    public void onErrorCode(int reqCode) {
        super.onErrorCode(reqCode);
        // Only the code request (111) needs extra handling: the button is restored and the
        // countdown stopped so the user can retry at once.
        if (reqCode == 111) {
            verificationButton.setEnabled(true);
            verificationButton.setText(StringHelper.lookup(""));
            verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its thread does not keep posting to the Handler after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
