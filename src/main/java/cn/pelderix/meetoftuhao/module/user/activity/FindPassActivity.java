/*
 * Runs the first step of a password reset: the user enters a phone number, asks for a verification
 * code, then submits the phone and code together. Sending a code (request 100) starts a 61-tick
 * countdown on a Timer thread, which posts to the handler on the main thread. The send button
 * stays disabled until the countdown ends or the request fails. When request 101 returns zero, the
 * trimmed phone and code are written to shared preferences and ResetPassActivity opens. The timer
 * field is shared by the click handler, the error paths and the countdown, and each of them
 * cancels any old timer before dropping it.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

import java.util.Timer;
import java.util.TimerTask;

public class FindPassActivity extends BaseActivity {


    private EditText phoneEdit, codeEdit;
    private Button sendCodeButton, nextButton;
    private LinearLayout countdownLayout;
    private TextView countdownText;
    /**
     * Remaining seconds, decremented on the timer thread and read on the main thread by the
     * handler.
     */
    public int countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_findpass);
        phoneEdit = (EditText) findViewById(R.id.findpass_loginname_et);
        codeEdit = (EditText) findViewById(R.id.findpass_code_et);
        sendCodeButton = (Button) findViewById(R.id.findpass_yzm_btn);
        nextButton = (Button) findViewById(R.id.findpass_next_btn);
        countdownLayout = (LinearLayout) findViewById(R.id.findpass_time_ly);
        countdownText = (TextView) findViewById(R.id.findpass_time_tx);

        TitleBar titleBar = new TitleBar(getHostActivity(), findViewById(R.id.yh_top));
        titleBar.setBackAndTitle(Integer.valueOf(R.drawable.x_yh_top_back), StringHelper.lookup(""));
        titleBar.leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checks the phone first, then the code; a request goes out only when both are
                // nonempty after trimming.
                String phone = getTextTrimmed(phoneEdit);
                if (phone.length() == 0) {
                    showToast(StringHelper.lookup(""));
                } else {
                    String code = getTextTrimmed(codeEdit);
                    if (code.length() == 0) {
                        showToast(StringHelper.lookup(""));
                    } else {
                        showLoadingDialog(StringHelper.lookup(""));
                        // 101 is matched in onDataReceived, which dismisses the loading dialog
                        // shown here.
                        RequestFactory.submitTwoTexts(phone, code).execute(
                                getHostActivity(), 101,StringHelper.lookup(""));

                    }
                }
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String phone = getTextTrimmed(phoneEdit);
                if (phone.length() == 0) {
                    showToast(StringHelper.lookup(""));
                } else {
                    // The countdown starts at once without waiting for the reply; the failure
                    // paths for request 100 undo it.
                    RequestFactory.submitTextSingle(phone).execute(
                            getHostActivity(), 100,StringHelper.lookup(""));
                    countdownLayout.setVisibility(View.VISIBLE);
                    // Set to 61 because the first tick runs immediately and decrements first, so
                    // the display starts at 60 and the last value shown is 0.
                    countdown = 61;
                    sendCodeButton.setEnabled(false);
                    checkDailyReset();
                }
            }
        });
    }

    @Override
    public void onErrorCode(int requestCode) {
        super.onErrorCode(requestCode);
        if (requestCode == 100) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            sendCodeButton.setEnabled(true);
            countdownLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReceived(ApiResponse resp, int requestingCode) {
        switch (requestingCode) {
            case 100:
                // For request 100, only a nonzero status is acted on: the message is shown and the
                // countdown is undone, while success leaves it running.
                if (resp.getJson().optInt(StringHelper.lookup("")) != 0) {
                    showToast(resp.getString(StringHelper.lookup("")));
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    sendCodeButton.setEnabled(true);
                    countdownLayout.setVisibility(View.GONE);
                }
                break;
            case 101:
                dismissLoadingDialog();
                if (resp.getJson().optInt(StringHelper.lookup("")) == 0) {
                    // Saved from the edit boxes as they read now, not as they read when request
                    // 101 was sent.
                    SharedPrefs.saveString(StringHelper.lookup(""),
                            getTextTrimmed(phoneEdit));
                    SharedPrefs.saveString(StringHelper.lookup(""),
                            getTextTrimmed(codeEdit));
                    openActivity(ResetPassActivity.class);
                } else
                    showToast(resp.getString(StringHelper.lookup("")));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public Timer countdownTimer = null;

    /**
     * Despite its name, restarts the countdown: any running timer is cancelled first so only one
     * ticks, then a new one fires every 1000 ms with no initial delay.
     */
    public void checkDailyReset() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so all view changes go through the handler, because
                // views may only be touched on the main thread.
                countdown--;
                // After the tick that takes the countdown from 0 to -1, the timer stops itself and
                // message 145 restores the send button.
                if (countdown < 0) {
                    countdownTimer.cancel();
                    handler.sendEmptyMessage(145);
                } else {
                    handler.sendEmptyMessage(144);
                }
            }
        }, 0, 1000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 145:
                    sendCodeButton.setEnabled(true);
                    countdownLayout.setVisibility(View.GONE);
                    break;
                case 144:
                    // The else branch covers a negative value arriving here and hides the
                    // countdown.
                    if (countdown >= 0) {
                        countdownText.setText(countdown + "");
                    } else {
                        countdownLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        ;
    };
}
