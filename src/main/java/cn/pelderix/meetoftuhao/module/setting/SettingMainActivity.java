/*
 * Main settings screen for a logged-in user: it shows the app version, cache size, phone binding
 * state and a new-version badge, and sends taps to the black list, account, feedback, cache
 * clearing and version check. onCreate sends a user without a session to login; otherwise
 * checkDailyReset binds the views and starts a background thread that measures the cache and posts
 * the result to a main-thread Handler. onResume reads the binding state from shared preferences
 * again each time the screen comes back. The version check result arrives in onDataReceived, which
 * stores a flag in preferences, updates the badge from it and may open the update dialog.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;
import frame.storage.CacheUtils;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import java.io.File;

import org.json.JSONObject;

/**
 * Title:  设置总界面
 */
public class SettingMainActivity extends BaseActivity {
    /**
     * Start time of the current run of title taps and the number of taps counted since then, used
     * by the hidden channel display.
     */
    long lastClickTime;
    int clickCount;
    private ImageView backImage; // 返回键
    private RelativeLayout cleaningLayout; // 清理布局

    private RelativeLayout accountLayout; // 账号设置
    private RelativeLayout blackListLayout; // 黑名单列表
    private RelativeLayout feedbackLayout; // 意见反馈
    private RelativeLayout versionLayout; // 检查版本
    private TextView versionText, versionNewsText; // 版本号
    private TextView versionSmText;
    private TextView cacheSizeText; // 缓存大小
    private TextView latestVersionText; // 版本号
    private UpdateAppDialog confirmDialog;

    private TextView phoneBoundText;
    private ImageView phoneBoundImage;
    /**
     * Set in onResume from whether a phone number is stored; read by the account row to choose
     * which screen to open.
     */
    private Boolean phoneBound = false; //当前的绑定状态
    private String phoneNumber;

    private TextView businessText;//商务合作

    /**
     * The last parsed update response, kept so the update dialog's buttons and key listener can
     * read it after showUpdateDialog returns.
     */
    private UpdateInfo info;
    private TextView titleText;
    private View channelView;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.currentUser == null) {
            ActivityLauncher.startLogin(getHostActivity(), SettingMainActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_setting_mian);
            checkDailyReset();
        }
    }

    /**
     * 界面恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a phone bound on another screen shows at once; a
        // null or empty stored value counts as unbound. It uses the views bound in
        // checkDailyReset.
        String phone = SharedPrefs.getString3(StringHelper.lookup(""));
        phoneNumber = phone;
        if (!TextUtils.isEmpty(phone)) {
            phoneBound = true;
            phoneBoundText.setText(StringHelper.lookup(""));
            phoneBoundImage.setImageResource(R.drawable.setting_icon_account);
        } else {
            phoneBoundText.setText(StringHelper.lookup(""));
            phoneBoundImage.setImageResource(R.drawable.setting_icon_bind_phone);
            phoneBound = false;
        }

    }

    /**
     * 初始化界面
     */
    void checkDailyReset() {
        phoneBoundText = (TextView) findViewById(R.id.setting_mian_phone_bound_tx);
        phoneBoundImage = (ImageView) findViewById(R.id.setting_mian_phone_bound_img);
        cacheSizeText = (TextView) findViewById(R.id.setting_main_cacheSize);
        versionNewsText = (TextView) findViewById(R.id.setting_main_version_news_tx);
        blackListLayout = (RelativeLayout) findViewById(R.id.setting_mian_black);
        titleText = (TextView) findViewById(R.id.title);
        blackListLayout.setOnClickListener(clickListener);
        backImage = (ImageView) findViewById(R.id.setting_back_img);
        backImage.setOnClickListener(clickListener);
        cleaningLayout = (RelativeLayout) findViewById(R.id.setting_mian_cleaning_rl);
        cleaningLayout.setOnClickListener(clickListener);
        accountLayout = (RelativeLayout) findViewById(R.id.setting_mian_accountsettings_rl);
        accountLayout.setOnClickListener(clickListener);
        feedbackLayout = (RelativeLayout) findViewById(R.id.setting_main_feedback_rl);
        feedbackLayout.setOnClickListener(clickListener);
        versionSmText = (TextView) findViewById(R.id.setting_main_version_sm_tx);
        versionText = (TextView) findViewById(R.id.setting_main_version_tx);
        channelView = findViewById(R.id.setting_main_show_channel_v);
        channelView.setOnClickListener(clickListener);
        // The cache size is measured off the main thread; the text is filled later, when the
        // handler receives the result.
        cacheThread.start();
        versionText.setText(MyApplication.getInstance2().getVersionName() + "");
        latestVersionText = (TextView) findViewById(R.id.setting_mian_versionp_tx);
        versionLayout = (RelativeLayout) findViewById(R.id.setting_main_version_rl);
        versionLayout.setOnClickListener(clickListener);
        // The stored value fills the latest-version text and, when it equals a looked-up marker,
        // shows the new-version badge; onDataReceived rewrites this value after each check.
        String isNew = SharedPrefs.getString2(StringHelper.lookup(""), "");
        latestVersionText.setText(isNew);
        if (isNew.equals(StringHelper.lookup(""))) {
            versionNewsText.setVisibility(View.VISIBLE);
        } else {
            versionNewsText.setVisibility(View.GONE);
        }

        //判断渠道号
        String bs = null;
        // Only users without a membership can see the business line. The channel id is parsed as
        // an int: for example 3061060 falls in the first pair of ranges and 3061040 in the second,
        // and each range pair picks its own text, while 3061075 or a non-numeric id leaves bs null
        // and the view untouched.
        if (!MyApplication.hasMembership()) {
            try {
                int channelId = Integer.parseInt(AppConstants.channelId);
                if ((channelId >= 3061051 && channelId <= 3061070) || (channelId >= 3061121 && channelId <= 3061140)) {
                    bs = StringHelper.lookup("");
                } else if ((channelId >= 3061031 && channelId <= 3061050) || (channelId >= 3061081 && channelId <= 3061100)) {
                    bs = StringHelper.lookup("");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(bs)) {
                businessText = (TextView) findViewById(R.id.setting_main_business_cooperation_tv);
                businessText.setVisibility(View.VISIBLE);
                businessText.setText(bs);
            }
        }

        //隐藏渠道号
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currTime = System.currentTimeMillis();//获取当前点击时间
                // The window is measured from the first tap of a run, since lastClickTime changes
                // only on reset. A tap more than 3 seconds after that tap starts a new run at
                // count 0, and each quicker tap adds one, so the eleventh tap within 3 seconds
                // reaches 10 and shows the channel id once; further taps in the same run do not
                // show it again.
                if (currTime - lastClickTime > 3 * 1000) {//记录3秒内连续点击的次数
                    lastClickTime = currTime;//一超过3秒，就重置初始值
                    clickCount = 0;
                } else {
                    clickCount++;
                    if (clickCount == 10) { //连续点击10下时执行任务
                        Toast.makeText(getHostActivity(), MyApplication.getChannelId() + "", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    // 缓存大小的获取
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissLoadingDialog();
                    cacheSizeText.setText("");
                    break;
                case 1:
                    dismissLoadingDialog();
                    String obj = (String) msg.obj;
                    if (obj == null) {
                        cacheSizeText.setText("");
                    } else {
                        cacheSizeText.setText(obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // 计算缓存大小线程
    private Thread cacheThread = new Thread() {
        // Any exception from measuring is caught and sent as what 0, so the handler still clears
        // the text. This thread is started once in checkDailyReset; later measurements call run()
        // directly from another thread, because a Thread object can be started only once.
        public void run() {
            try {
                String size = CacheUtils.getCacheSize(SettingMainActivity.this);
                handler.obtainMessage(1, size).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(0).sendToTarget();
            }
        }
    };

    /**
     * 删除文件
     *
     * @param path 文件路径
     * @return 总是返回 true
     */
    @Override
    public boolean deleteFile(String path) {

        // Removes a file, or a directory after deleting the entries listed directly inside it;
        // nested directories are not walked into. A missing path is left alone, and the method
        // returns true in every case.
        File internalFile = new File(path);
        if (internalFile.exists()) {
            if (internalFile.isDirectory()) {

                String files[] = internalFile.list();
                for (int i = 0; i < files.length; i++) {
                    File file = new File(internalFile, files[i]);
                    file.delete();
                }
            }
            internalFile.delete();
        }
        return true;
    }

    /**
     * 点击事件
     */
    OnClickListener clickListener = new OnClickListener() {
        // One listener serves all rows and picks the action by view id; ids not listed fall
        // through with no action.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_main_show_channel_v:
                    new PassComparisonDialog(SettingMainActivity.this).show();
                    break;
                // 旁边的返回点击
                case R.id.setting_back_img:
                    finish();
                    break;
                case R.id.setting_mian_black:
                    openActivityClearTop(BlackListActivity.class);
                    break;
                case R.id.setting_mian_cleaning_rl: {
                    // 清理缓存
                    showProgressMessage(StringHelper.lookup(""));
                    // Clearing and then measuring again both run on a new worker thread so the UI
                    // stays responsive; calling cacheThread.run() there repeats the measurement,
                    // and its message updates the size text.
                    new Thread() {
                        @Override
                        public void run() {
                            CacheUtils.clearCache(SettingMainActivity.this);
                            cacheThread.run();
                        }
                    }.start();
                    break;
                }
                case R.id.setting_mian_accountsettings_rl:
                    // 账号设置进入手机绑定的界面
                    if (phoneBound) { //已绑定
                        openActivityWithExtra(CashSetActivity.class,
                                StringHelper.lookup(""), phoneNumber);

                    } else { //未绑定
                        openActivity(PhoneBoundActivity.class);
                    }
                    break;
                // 意见反馈
                case R.id.setting_main_feedback_rl:
                    openActivity(FeedBackActivity.class);
                    break;
                case R.id.setting_main_version_rl:
                    // 获取版本信息
                    showLoadingDialog(StringHelper.lookup(""));
                    // Version check request; its response comes back to onDataReceived with code
                    // 113.
                    RequestFactory.submitText(StringHelper.lookup(""))
                            .execute(getHostActivity(),
                                    113,
                                    StringHelper.lookup(""));
                    break;

            }
        }
    };

    @Override
    public void onDataReceived(ApiResponse ro, int requestCode) {
        JSONObject result = ro.getJson();
        switch (requestCode) {
            case 113:
                // A status of 0, or a missing one since optInt then gives 0, parses the update
                // info; other values show the server message. versionCode must be a numeric string
                // for the comparison: for example a server code of 25 against an installed 24
                // stores one preference value and opens the update dialog, while an equal or lower
                // code stores the other. The stored value is then read back so the version text
                // and badge match what checkDailyReset would show.
                dismissLoadingDialog();
                if (result.optInt(StringHelper.lookup("")) == 0) {
                    info = ResponseParser.parseUpdateInfo(ro.getJson());
                    Logger.log(StringHelper.lookup(""),
                            info.getVersionCode() + StringHelper.lookup("")
                                    + MyApplication.getInstance2().getVersionCode());
                    if (Integer.valueOf(info.getVersionCode()) > MyApplication.getInstance2().getVersionCode()) {
                        SharedPrefs
                                .saveString(
                                        StringHelper.lookup(""),
                                        StringHelper.lookup(""));
                        showUpdateDialog();
                    } else {
                        SharedPrefs
                                .saveString(
                                        StringHelper.lookup(""),
                                        StringHelper.lookup(""));
                    }
                    String isNew = SharedPrefs.getString2(
                            StringHelper.lookup(""), "");
                    latestVersionText.setText(isNew);
                    if (isNew.equals(StringHelper.lookup(""))) {
                        versionNewsText.setVisibility(View.VISIBLE);
                    } else {
                        versionNewsText.setVisibility(View.GONE);
                    }
                } else {
                    showToast(result.optString(StringHelper.lookup("")));
                }
                break;
        }
    }

    void showUpdateDialog() {
        // Builds the update dialog from the parsed info; its text views and buttons are reached as
        // fields of UpdateAppDialog.
        confirmDialog = new UpdateAppDialog(getHostActivity(), R.style.Dialog);

        confirmDialog.contentText.setText(info.getContent());
        confirmDialog.titleText
                .setText(StringHelper.lookup(""));

        confirmDialog.leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a forced update the left button exits the app before closing the dialog;
                // otherwise it only closes the dialog.
                if (info.isForce()) {
                    MyApplication.exitApp(getHostActivity());
                    confirmDialog.dismiss();
                } else {
                    confirmDialog.dismiss();

                }
            }
        });
        confirmDialog.rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens info's URL through an intent whose action is a looked-up string; any
                // failure to parse the URL or start the activity is ignored, and the dialog closes
                // either way.
                try {
                    Uri uri = Uri.parse(info.getUrl());
                    Intent it = new Intent(
                            StringHelper.lookup(""), uri);
                    startActivity(it);
                } catch (Exception e) {

                }
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes every key event, so for a forced update the back key
                // cannot dismiss the dialog; otherwise keys are handled as usual.
                return info.isForce();
            }
        });
        confirmDialog.show();
    }
}
