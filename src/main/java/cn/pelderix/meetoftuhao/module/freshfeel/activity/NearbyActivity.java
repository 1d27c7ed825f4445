/*
 * Shows the nearby-users screen: a one-page ViewPager holding a NearbyFragment list, a bottom tab
 * bar, and dialogs for daily sign-in, area selection, appointment details and paid voice calls.
 * onCreate sets up the pager view and tab bar first. initData then either shows the area dialog or
 * posts message 50, which builds the fragment and pager, so those views must already exist. Taps
 * from the list and dialogs arrive as Handler messages that set targetUser, clickedPosition or
 * appointment and send requests. Each reply comes back through onDataReceived under the request
 * code it was sent with. A row position kept in SharedPrefs lets message 28 patch one list item
 * after a greeting or when the screen resumes.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyListAdapter;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.AppointmentDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.GiftPayDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.HometownTextDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsEvents;
import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.upload.ApiResponse;
import frame.image.ImageDisplayer;
import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 附近
 */
public class NearbyActivity extends BaseWithRedActivity {

    private NearbyFragment nearbyFragment;
    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    private SignDialog signDialog;
    PageList<User> pageList = new PageList<User>();
    /**
     * Key set from a looked-up string and passed to both the fragment and its list adapter in
     * initFragments.
     */
    private String listKey = StringHelper.lookup("");
    private ObjectStore<ConcurrentHashMap<String, Object>> mPairStore = new ObjectStore<ConcurrentHashMap<String, Object>>();
    private ViewPager viewPager;
    /**
     * Read from the launching intent in initData; when true the area dialog is skipped and the
     * list is built at once.
     */
    private boolean needsInit;
    /**
     * Entry from MyApplication.listDataB picked through the area dialog; index 1 and index 0 are
     * each saved to SharedPrefs.
     */
    private String[] areaInfo;
    private HometownTextDialog loginDialog;
    private Sign sign;
    /**
     * Row index of the last greet or call click; stays -1 until message 34 or 41 sets it, and the
     * 118 reply saves it for message 28.
     */
    private int clickedPosition = -1;
    private long lastClickTime = 0;
    private AppointmentDialog appointmentDialog;
    /**
     * Appointment parsed from the 222 reply; messages 789 and 456 do nothing while it is null, and
     * the 401 reply reads it again.
     */
    public AppointmentMessage appointment;
    /**
     * User from the latest row or dialog action; requestGreet, sendGreetMessage, requestVoiceCall
     * and the 331 reply all read it.
     */
    private User targetUser;
    private Agora agoraConfig;
    private ConcurrentHashMap<String, Object> cacheMap;
    /**
     * Value read in checkVipAndPay under a key built from the appointment update time; the 401
     * reply compares it again to decide whether to clear that stored key.
     */
    private String lastPayKey;
    /**
     * Set to 0 when the area dialog is shown.
     */
    private int loadState = 1;
    /**
     * Time of the last click accepted by isRapidRepeat.
     */
    private long lastThrottleTime = 0;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // With no current user the screen relaunches itself through ActivityLauncher and finishes,
        // so no layout, dialog or request is set up in this instance.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.relaunch(getHostActivity(), NearbyActivity.class);
            finish();
        } else {
            // showCreateDateDialog must run before initData, because message 50 posted from
            // initData uses the viewPager it finds, and onResume uses the tab bar it creates.
            setContentView(R.layout.yh_nearby_main);
            showCreateDateDialog();
            initData();

            AnalyticsEvents.trackEvent01();
        }


    }

    private void checkGainCoupon() {
        if (GainCouponActivity.hasCache()) {
            openActivity(GainCouponActivity.class);
        }
    }

    private void initData() {
        // Status query answered under code 111, which either saves a string from the reply or
        // clears it.
        RequestFactory.submitStatusQuery().send(getHostActivity(), 111);
        signDialog = new SignDialog(R.style.Dialog, NearbyActivity.this);

        needsInit = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
        // Because && binds tighter than ||, the dialog shows when needsInit is false and either
        // token and phone are both empty or the avatar URL is empty. For example, an empty token,
        // a set phone and a set avatar give false, so message 50 builds the list instead.
        if (!needsInit
                && (TextUtils.isEmpty(MyApplication.getSavedToken()) && TextUtils.isEmpty(MyApplication.getSavedPhone())
                || TextUtils.isEmpty(MyApplication.getSavedAvatarUrl()))) {
            showVerifyDialog();
        } else {
            handler.obtainMessage(50).sendToTarget();
        }
    }

    /**
     * Area-selection step run before the list is built. Picking an entry stores the area data and
     * then posts message 50, the same step initData takes when no dialog is needed.
     */
    private void showVerifyDialog() {
        loadState = 0;
        // Loads listDataB, which onSelected looks up by the chosen key.
        MyApplication.loadListDataB();
        loginDialog = new HometownTextDialog(NearbyActivity.this, R.style.Dialog, StringHelper.lookup(""));
        loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of Back is consumed, and it sends the app to the background, so
                // Back cannot dismiss the dialog; other keys get the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    comeToBackground();
                    return true;
                } else {
                    return false;
                }

            }
        });
        loginDialog.setListener(new HometownTextDialog.HometownListener() {
            @Override
            public void onSelected(String area, String mobile) {
                // When area equals either of two looked-up values, mobile is used as the lookup
                // key and stored; otherwise area is.
                if (area.equals(StringHelper.lookup("")) || area.equals(StringHelper.lookup(""))) {
                    areaInfo = MyApplication.listDataB.get(mobile);
                    SharedPrefs.saveString(StringHelper.lookup(""), mobile);
                } else {
                    areaInfo = MyApplication.listDataB.get(area);
                    SharedPrefs.saveString(StringHelper.lookup(""), area);
                }
                SharedPrefs.saveString(StringHelper.lookup(""), areaInfo[1]);
                SharedPrefs.saveString(StringHelper.lookup(""), areaInfo[0]);
                // The suffix is appended only when mobile does not already end with it, so picking
                // again does not double it.
                if (!mobile.endsWith(StringHelper.lookup(""))) {
                    mobile = mobile + StringHelper.lookup("");
                }
                SharedPrefs.saveString(StringHelper.lookup(""), mobile);
                SharedPrefs.saveString(StringHelper.lookup(""), "");
                SharedPrefs.saveString(StringHelper.lookup(""), mobile);

                // Device info is reported under code 666 only when a user id is already known.
                if (MyApplication.getCurrentUserId() != null) {
                    RequestFactory.reportDeviceInfo().send(getHostActivity(), 666);
                }

                handler.obtainMessage(50).sendToTarget();
            }
        });
        loginDialog.show();
    }


    /**
     * Requests sign-in history; the reply under code 88 fills and shows the sign dialog.
     */
    private void initPageViewsSubmit() {
        if (MyApplication.currentUser != null) {
            RequestFactory.submitHistoryQuery().send(getHostActivity(), 88);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags default to false when absent; message 28 is posted rather than run, so it
        // runs after onResume returns.
        boolean selectNearby = SharedPrefs.getBoolean3(StringHelper.lookup(""), false);
        boolean selectCity = SharedPrefs.getBoolean3(StringHelper.lookup(""), false);
        // A set city flag posts message 28 with one click type and skips the tab selection and the
        // daily check. Otherwise message 28 is posted only when the nearby flag is set, the city
        // tab is selected, and sign-in history is requested once per day.
        if (selectCity) {
            handler.obtainMessage(28, StringHelper.lookup("")).sendToTarget();
        } else {
            if (selectNearby) {
                handler.obtainMessage(28, StringHelper.lookup("")).sendToTarget();
            }
            tabViews.selectTab(tabViews.cityButton);
            if (isDailyCheckNeeded()) {
                initPageViewsSubmit();
            }
        }
    }

    /**
     * Returns true only for a current user with status 1 whose formatted date, with user id
     * appended, differs from the value saved by the 88 reply. For user 42 the saved value ends in
     * 42, so the next day's string no longer matches, and a different user id also fails to match.
     */
    private Boolean isDailyCheckNeeded() {
        // 每天首次登录时,弹出签到
        if (MyApplication.currentUser != null) {
            if (MyApplication.currentUser.getStatus() == 1) {// 只针对男性弹出签到
                SimpleDateFormat dateFormat = new SimpleDateFormat(StringHelper.lookup(""));
                String curDate = dateFormat.format(new Date()) + MyApplication.currentUser.getUserId();
                String lastDate = SharedPrefs.getString3(StringHelper.lookup(""));

                if (!curDate.equals(lastDate)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void refreshRedPoint() {
    }

    /**
     * Shows a loading dialog and sends the greet request under code 118, whose branch dismisses
     * it.
     */
    protected void requestGreet(User user) {
        showLoadingDialog(null);
        RequestFactory.submitPagePair("" + user.getUserId(), "" + user.getStatus(), 1).send(
                getHostActivity(), 118, StringHelper.lookup(""));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDataReceived(ApiResponse result, int method) {
        // Every branch reads the JSON body; the request code given when the request was sent picks
        // the branch.
        final JSONObject json = result.getJson();
        switch (method) {
            // 获取状态查询
            case 111:
                // A reply string is stored only when the status is 0 and that string is non-empty;
                // any other reply stores an empty string.
                if (result.getJson().optInt(StringHelper.lookup("")) == 0
                        && !TextUtils.isEmpty(result.getJson().optString(StringHelper.lookup("")))) {
                    SharedPrefs.saveString(StringHelper.lookup(""), result.getJson().optString(StringHelper.lookup("")));
                } else {
                    SharedPrefs.saveString(StringHelper.lookup(""), "");
                }
                break;
            case 88:
                dismissLoadingDialog();
                if (result.getJson().optInt(StringHelper.lookup("")) == 0) {
                    sign = ResponseParser.parseSign(result.getJson());
                    // showSignInfo runs before show so the dialog opens with its views already set
                    // for this status.
                    showSignInfo(sign);
                    signDialog.show();
                    if (!MyApplication.appSettings.isSignShown()) {
                        MyApplication.appSettings.setSignShown(true);
                    }

                    // Saving today's date with the user id makes isDailyCheckNeeded return false
                    // for the rest of the day.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(StringHelper.lookup(""));
                    String date = dateFormat.format(new Date()) + MyApplication.currentUser.getUserId();

                    SharedPrefs.saveString(StringHelper.lookup(""), date);
                } else if (result.getJson().optInt(StringHelper.lookup("")) == 2) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(StringHelper.lookup(""));
                    String date = dateFormat.format(new Date()) + MyApplication.currentUser.getUserId();

                    SharedPrefs.saveString(StringHelper.lookup(""), date);
                } else {
                    showToast(result.getJson().optString(StringHelper.lookup("")));
                }
                break;
            case 118:
                dismissLoadingDialog();
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));
                    // After a successful greet, the clicked row position is saved and message 28
                    // is posted so that row is updated. The greeting is then sent as a chat
                    // message.
                    SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
                    SharedPrefs.saveString(StringHelper.lookup(""), clickedPosition + "");
                    handler.obtainMessage(28, StringHelper.lookup("")).sendToTarget();
                    Greet g = ResponseParser.parseGreet(result.getJson());
                    sendGreetMessage(g);
                    AnalyticsEvents.trackGreetSent();
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
            case 110:
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    // Reply to the conditional order sent from the failed 331 path; it only parses
                    // the config and logs the returned id.
                    agoraConfig = ResponseParser.parseAgoraWithId(result.getJson());
                    int idm = agoraConfig.getId();

                    Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + idm);
                }
                break;
            case 222:
                dismissLoadingDialog();
                if ((json.optInt(StringHelper.lookup("")) == 0)) {
                    AppointmentMessage g = ResponseParser.parseAppointment(result.getJson());
                    appointment = g;

                    appointment.getPrice().longValue();
                    // When the logged-in user created the appointment, the card is left unbound
                    // and the dialog opened by message 32 is not filled in.
                    if (isLoggedIn()
                            && appointment.getCreator().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        break;
                    }
                    bindAppointmentCard(appointment);
                } else {
                    showToast(result.getString(StringHelper.lookup("")));
                }
                break;
            case 331:
                dismissLoadingDialog();
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    // Outer status 0 means the request went through. A second field equal to 1
                    // grants the call; any other value shows a refusal toast.
                    if (json.optInt(StringHelper.lookup("")) == 1) {
                        AnalyticsEvents.trackEvent27();
                        agoraConfig = ResponseParser.parseAgora(result.getJson());
                        // Equal caller and callee ids stop the call with a toast.
                        if (TextUtils.equals(agoraConfig.getCallerId(), agoraConfig.getCalleeId())) {
                            showToast(StringHelper.lookup(""));
                            break;
                        } else {
                            // Mode 1 is set on targetUser before it goes to the call screen as an
                            // extra, together with agoraConfig, false and 1002.
                            targetUser.setMode(1);
                            openActivityWithFourExtras(ChatSingleCallActivity.class, StringHelper.lookup(""), targetUser,
                                    StringHelper.lookup(""), agoraConfig, StringHelper.lookup(""), false, StringHelper.lookup(""), 1002);
                        }
                    } else {
                        AnalyticsEvents.trackEvent28();
                        showToast(StringHelper.lookup(""));
                    }

                    // When this field is present, only the second location argument is updated and
                    // null is passed for the first.
                    if (!json.isNull(StringHelper.lookup(""))) {
                        MyApplication.updateLocation(null, json.optDouble(StringHelper.lookup("")));
                    }
                } else {
                    // On a failed call request, a toast is shown and a conditional order is sent,
                    // answered under code 110.
                    showToast(StringHelper.lookup(""));
                    RequestFactory.submitConditionalOrder(2, 4, System.currentTimeMillis(), 0, 0)
                            .send(getHostActivity(), 110, StringHelper.lookup(""));
                }
                break;
            case 666:
                dismissLoadingDialog();
                if (result.getJson().optInt(StringHelper.lookup("")) == 0) {
                }
                break;
            //约会post结果
            case 401:
                dismissLoadingDialog();
                    if (json.optInt(StringHelper.lookup("")) == 0) {
                        // Non-premium users have their joined-date count raised by one, for
                        // example from 2 to 3; premium users are not counted.
                        if(!MyApplication.isPremiumUser()){
                            MyApplication.userDataConfig.setJoinedDateCount(MyApplication.userDataConfig.getJoinedDateCount()+1);
                            Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + MyApplication.userDataConfig.getJoinedDateCount());
                        }
                        MyApplication.updateLocation(json.optDouble(StringHelper.lookup("")), json.optDouble(StringHelper.lookup("")));
                        EventTracker.reportLevelDetail(0);
                        String convType = StringHelper.lookup("");
                        // The chat text is built from the appointment update time, a numeric id
                        // parsed from the reply and the current user id. It is sent to the
                        // appointment creator, whose conversation count is then set to 1 and
                        // marked as notified.
                        String txtConv = ChatMessageFactory.build(StringHelper.lookup(""), appointment.getUpdateTime(), Long.parseLong(json.optString(StringHelper.lookup(""))), //
                                MyApplication.currentUser.getUserId(), StringHelper.lookup(""));
                        ChatMessageHelper.sendTextMessage(convType, "" + appointment.getCreator().getUserId(), txtConv, null, 0);
                        ChatMessageHelper.initConversationCount("" + appointment.getCreator().getUserId(), 1);
                        ChatMessageHelper.markNotifiedByType("" + appointment.getCreator().getUserId());
                        AnalyticsEvents.trackEvent46();
                        // When the pay key read in checkVipAndPay matched, the stored key for this
                        // appointment is cleared. A later join of the same appointment then goes
                        // through checkVipAndPay's balance check again.
                        if (TextUtils.equals(lastPayKey, StringHelper.lookup(""))) {
                            SharedPrefs.saveString(StringHelper.lookup("") + appointment.getUpdateTime(), null);
                        }
                        showToast(StringHelper.lookup(""));
                    } else {
                        showToast(json.optString(StringHelper.lookup("")));
                    }
                break;
            default:
                break;
        }
    }

    /**
     * Three layouts: status -1 shows reward and count, status 0 shows the reward but hides the
     * count, and any other status hides the reward, shows the count and loads the badge image.
     */
    protected void showSignInfo(Sign sign) {
        if (sign.getStatus() == -1) {
            signDialog.countLayout.setVisibility(View.VISIBLE);
            signDialog.countText.setVisibility(View.VISIBLE);
            // The reward is truncated to int before the suffix is added, so 5.8 shows as 5.
            signDialog.rewardText.setText((int) sign.getReward() + StringHelper.lookup(""));
            signDialog.countText.setText(sign.getCount() + "");
            signDialog.rewardLayout.setVisibility(View.VISIBLE);
            signDialog.badgeImage.setVisibility(View.GONE);
        } else if (sign.getStatus() == 0) {
            signDialog.countLayout.setVisibility(View.VISIBLE);
            signDialog.countText.setVisibility(View.GONE);
            signDialog.rewardText.setText((int) sign.getReward() + StringHelper.lookup(""));
            signDialog.rewardLayout.setVisibility(View.VISIBLE);
            signDialog.badgeImage.setVisibility(View.GONE);
        } else {
            signDialog.countLayout.setVisibility(View.GONE);
            signDialog.countText.setVisibility(View.VISIBLE);
            signDialog.countText.setText(sign.getCount() + "");
            signDialog.rewardLayout.setVisibility(View.GONE);
            signDialog.badgeImage.setVisibility(View.VISIBLE);
            ImageDisplayer dis = new ImageDisplayer(sign.getBadgeUrl(), null);
            dis.display(signDialog.badgeImage, 300);
        }
    }

    /**
     * Sends the greeting text and its extra as a private message to targetUser, but only while the
     * IM client is connected; otherwise only a toast is shown.
     */
    protected void sendGreetMessage(Greet g) {
        final Integer type = g.getType();
        TextMessage txtMessage = TextMessage.obtain(g.getContent());
        txtMessage.setExtra(g.getExtra());
        if (RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                    targetUser.getUserId() + "", txtMessage, null, null,
                    new RongIMClient.SendMessageCallback() {

                        @Override
                        public void onSuccess(Integer result) {
                            // After a successful send the stored conversation state is created or
                            // updated. A new map holds five entries, including the greet type and
                            // vip level, and uses a looked-up fallback string wherever a value is
                            // null.
                            cacheMap = ChatMessageHelper.getConversationState(targetUser.getUserId() + "");
                            if (cacheMap == null) {
                                cacheMap = new ConcurrentHashMap<String, Object>();
                                cacheMap.put(StringHelper.lookup(""), targetUser.getVipLevel() == null ? StringHelper.lookup("") : targetUser.getVipLevel() + "");
                                cacheMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
                                cacheMap.put(StringHelper.lookup(""), type == null ? StringHelper.lookup("") : type + "");
                                cacheMap.put(StringHelper.lookup(""), true);
                                cacheMap.put(StringHelper.lookup(""), targetUser.getStatus() == null ? StringHelper.lookup("") : targetUser.getStatus() + "");

                                ChatMessageHelper.saveConversationMap(targetUser.getUserId() + "", cacheMap);
                            } else {
                                ChatMessageHelper.saveConversationState(targetUser.getUserId() + "", null, type == null ? StringHelper.lookup("") : type + "", //
                                        true, targetUser.getVipLevel() == null ? StringHelper.lookup("") : targetUser.getVipLevel() + "", targetUser.getStatus() == null ? StringHelper.lookup("") : targetUser.getStatus() + "", //
                                        null, null, null);
                            }
                            ChatMessageHelper.initConversationCount("" + targetUser.getUserId(), 1);

                            // Fetches up to two latest messages. One message or fewer means the
                            // greeting is alone, and the conversation entry is then removed on the
                            // UI thread.
                            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetUser.getUserId() + "", 2, //
                                    new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {

                                        @Override
                                        public void onSuccess(List<io.rong.imlib.model.Message> result) {
                                            if (result == null || result.size() <= 1) {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                                                                targetUser.getUserId() + "", null);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                        }
                                    });

                        }

                        @Override
                        public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                        }
                    }, null);
        } else {
            showToast( StringHelper.lookup(""));
        }

    }

    /**
     * Fills the appointment dialog from the appointment and its creator; appointmentDialog must
     * already exist, which message 32 ensures before it sends the 222 request.
     */
    private void bindAppointmentCard(AppointmentMessage appointment) {
        appointmentDialog.joinButton.setTag(StringHelper.lookup(""));

        appointmentDialog.avatarImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(appointment.getCreator().getTag())));
        appointmentDialog.nameText.setText(appointment.getCreator().getSignature());
        // A marital value above 0 shows the vip image; 0 or less hides it.
        if (appointment.getCreator().getMarital() > 0) {
            appointmentDialog.vipImage.setVisibility(View.VISIBLE);
        } else {
            appointmentDialog.vipImage.setVisibility(View.GONE);
        }

        // Creator status 0 uses the woman icons; any other value uses the man icons.
        if (appointment.getCreator().getStatus() == 0) {
            appointmentDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            appointmentDialog.sexIcon.setImageResource(R.drawable.icon_sex_woman);
        } else {
            appointmentDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            appointmentDialog.sexIcon.setImageResource(R.drawable.icon_sex_man);
        }
        appointmentDialog.ageText.setText(appointment.getCreator().getMatchCount() + "");

        DecimalFormat df = new DecimalFormat(StringHelper.lookup(""));
        // Rating is divided by 1000.0 before formatting, so 2500 becomes 2.5 and is then given the
        // pattern and a suffix.
        String format = df.format(appointment.getCreator().getRating() / 1000.0);
        appointmentDialog.distanceText.setText(format + StringHelper.lookup(""));
        appointmentDialog.descriptionText.setText(appointment.getDescription() + "");
        appointmentDialog.endTimeText.setText(appointment.getEndTime() + "");
        String startTime = DateFormatUtils.format(appointment.getStartTime(), StringHelper.lookup(""), null);
        // timeSlot values 1 to 5 each append their own looked-up suffix to the formatted start
        // time, and 0 formats the start time with another pattern. Any other value leaves dateText
        // unchanged.
        int timeSlot = appointment.getTimeSlot();
        if (timeSlot == 1) {
            appointmentDialog.dateText.setText(startTime + StringHelper.lookup(""));
        } else if (timeSlot == 2) {
            appointmentDialog.dateText.setText(startTime + StringHelper.lookup(""));
        } else if (timeSlot == 3) {
            appointmentDialog.dateText.setText(startTime + StringHelper.lookup(""));
        } else if (timeSlot == 4) {
            appointmentDialog.dateText.setText(startTime + StringHelper.lookup(""));
        } else if (timeSlot == 5) {
            appointmentDialog.dateText.setText(startTime + StringHelper.lookup(""));
        } else if (timeSlot == 0) {
            appointmentDialog.dateText.setText(DateFormatUtils.format(appointment.getStartTime(), StringHelper.lookup(""), StringHelper.lookup("")));
        }
        appointmentDialog.cityText.setText(appointment.getCity() + "");

        // A join count of 1 disables the join button and changes its look and label; any other
        // count keeps it clickable.
        if (appointment.getJoinCount() == 1) {
            appointmentDialog.joinButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
            appointmentDialog.joinButton.setClickable(false);
            appointmentDialog.joinButton.setText(StringHelper.lookup(""));
        } else {
            appointmentDialog.joinButton.setBackgroundResource(R.drawable.nearby_btn_bg);
            appointmentDialog.joinButton.setClickable(true);
            appointmentDialog.joinButton.setText(StringHelper.lookup(""));
        }
    }

    @Override
    protected void onDestroy() {
        // The flag defaults to true when absent, so it is written as false on destroy unless it is
        // already false.
        if (SharedPrefs.getBoolean3(StringHelper.lookup(""), true)) {
            SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
        }
        super.onDestroy();
    }

    /**
     * Finds the pager and creates the bottom tab bar. Reselecting the current tab posts message
     * 30, which scrolls the list to the top and refreshes it.
     */
    void showCreateDateDialog() {
        viewPager = (ViewPager) findViewById(R.id.nearby_viewpager);
        tabViews = new MainTabBar(NearbyActivity.this, findViewById(R.id.yh_bottom));
        tabViews.setTabReselectListener(new MainTabBar.TabReselectListener() {

            @Override
            public void onReselected() {
                handler.obtainMessage(30).sendToTarget();
            }
        });

    }

    /**
     * Builds the only page: a NearbyFragment whose list adapter shares pageList, listKey and this
     * handler.
     */
    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        nearbyFragment = new NearbyFragment(createListAdapter(pageList, listKey), listKey);
        fragments.add(nearbyFragment);
    }

    /**
     * The adapter serves the list built by initFragments, so this must run after it; with one
     * fragment, item 0 is the only page.
     */
    private void setupPager() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

    }

    /**
     * Not calling super leaves outState empty, so no view or fragment state is saved for
     * re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private BasePageAdapter<User> createListAdapter(PageList<User> pageList, String key) {
        return new NearbyListAdapter(getHostActivity(), pageList, key, handler);
    }

    /**
     * Back goes to comeToBackground and returns true, so the key is consumed and the activity is
     * not finished.
     */
    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        comeToBackground();
        return true;
    }

    /**
     * Single dispatcher for list, tab and dialog actions. Messages 32 to 41 carry a User in obj,
     * and 34, 35 and 41 also carry its row index in arg1.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30:
                    // Guards against the fragment or its list not being built yet, since message
                    // 30 can arrive before message 50 has run.
                    if (nearbyFragment != null && nearbyFragment.listView != null) {
                        // The fling is stopped and the list jumped to the top only when it is
                        // scrolled past the first row; refresh runs either way.
                        if (nearbyFragment.listView.getFirstVisiblePosition() > 0) {
                            // 停止惯性滑动
                            AppHelper.stopPlaListFling(nearbyFragment.listView);
                            nearbyFragment.listView.setSelectionFromTop(0, 0);
                        }
                        nearbyFragment.listView.refresh();
                    }
                    break;
                case 50:
                    initFragments();
                    setupPager();
                    checkGainCoupon();
                    break;
                case 28:
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

                    String clickType = (String) msg.obj;

                    // The position comes from SharedPrefs, saved by the 118 reply or message 35,
                    // not from the message itself.
                    String positionStr = SharedPrefs.getString3(StringHelper.lookup(""));

                    Logger.log(StringHelper.lookup(""), "");
                    if (!TextUtils.isEmpty(positionStr)) {
                        if (nearbyFragment != null && nearbyFragment.adapter != null && nearbyFragment.adapter.getPageList() != null) {
                            int position = Integer.parseInt(positionStr);
                            Vector<User> userList = nearbyFragment.adapter.getPageList().getItems();
                            // Out-of-range positions are skipped: with five users, position 3 is
                            // updated and position 5 is not.
                            if (userList != null && userList.size() > position) {
                                User user = userList.get(position);
                                // One click type sets age 2 and another sets vip level 1; any
                                // other type writes the user back unchanged before the adapter is
                                // notified.
                                if (TextUtils.equals(clickType, StringHelper.lookup(""))) {
                                    user.setAge(2);
                                } else if (TextUtils.equals(clickType, StringHelper.lookup(""))) {
                                    user.setVipLevel(1);
                                }
                                userList.set(position, user);
                                nearbyFragment.adapter.getPageList().setItems(userList);
                                nearbyFragment.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The stored position is cleared on every run, even when no row matched, so
                    // each saved position is applied at most once.
                    SharedPrefs.saveString(StringHelper.lookup(""), null);
                    break;
                case 789:
                    if (!isLoggedIn()) {
                        goToLogin();
                        return;
                    }

                    // A join needs an appointment loaded by the 222 reply; without one, nothing
                    // happens after the step event.
                    if (appointment != null) {
                        EventTracker.reportStepEvents(1);
                        handleAppointmentClick();

                    }

                    break;
                case 456:
                    if (appointment != null) {
                        // Starts the detail screen with CLEAR_TOP. The appointment update time,
                        // creator id and a marker go through SharedPrefs, not intent extras.
                        Intent iIntent = new Intent();
                        iIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        iIntent.setClass(NearbyActivity.this, DetailTestActivitiy.class);
                        SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getUpdateTime());
                        SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getCreator().getUserId());
                        SharedPrefs.saveString(StringHelper.lookup(""), StringHelper.lookup(""));
                        startActivity(iIntent);
                    }

                    break;


                case 32:
                    EventTracker.reportFollowEvents();
                    targetUser = (User) msg.obj;
                    // A new dialog is created on every call and given this handler; it is shown
                    // with a loading indicator while the 222 detail request runs.
                    appointmentDialog = new AppointmentDialog(NearbyActivity.this, R.style.Dialog, handler);

                    SharedPrefs.saveLong(StringHelper.lookup(""), targetUser.getRegisterTime());
                    // The register time just saved is read straight back as the first argument of
                    // the detail request.
                    RequestFactory.submitProfileDetails(SharedPrefs.getLong2(StringHelper.lookup("")),
                            MyApplication.getSavedToken(), MyApplication.getSavedPhone(), 5, true)
                            .send(getHostActivity(), 222, StringHelper.lookup(""));
                    appointmentDialog.show();
                    showLoadingDialog(StringHelper.lookup(""));
                    break;
                case 33:
                    if (!isLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    targetUser = (User) msg.obj;
                    // The chat opens only while the IM client is connected; otherwise a toast is
                    // shown.
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        RongIM.getInstance().startPrivateChat(getHostActivity(), targetUser.getUserId() + "", targetUser.getSignature());
                    } else {
                        showToast(StringHelper.lookup(""));
                    }
                    break;

                case 34:
                    if (!isLoggedIn()) {
                        goToLogin();
                        return;
                    }

                    // 限制响应间隔时间
                    long currentClickTime = System.currentTimeMillis();
                    // Clicks within 1500 ms of the last accepted one are dropped. A dropped click
                    // does not move lastClickTime: if t is accepted, t+1000 is dropped and t+1600
                    // is accepted.
                    if ((currentClickTime - lastClickTime) > 1500) {
                        lastClickTime = currentClickTime;
                        targetUser = (User) msg.obj;
                        clickedPosition = msg.arg1;
                        String msgContent = null;
                        // The stored conversation entry decides the action; a missing map or an
                        // empty value falls back to a looked-up default.
                        cacheMap = ChatMessageHelper.getConversationState(targetUser.getUserId() + "");
                        if (cacheMap != null) {
                            msgContent = (String) cacheMap.get(StringHelper.lookup(""));
                            if (TextUtils.isEmpty(msgContent)) {
                                msgContent = StringHelper.lookup("");
                            }
                        } else {
                            msgContent = StringHelper.lookup("");
                        }

                        // A greet request is sent only when that value and the user's greet state
                        // both match looked-up values; otherwise a private chat is opened.
                        if (TextUtils.equals(msgContent, StringHelper.lookup("")) && TextUtils.equals(targetUser.getGreetState() + "", StringHelper.lookup(""))) {

                            EventTracker.reportChatEvents();
                            // 发送招呼
                            requestGreet(targetUser);

                        } else {
                            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                                RongIM.getInstance().startPrivateChat(getHostActivity(), targetUser.getUserId() + "", targetUser.getSignature());
                            } else {
                                showToast(StringHelper.lookup(""));
                            }
                        }
                    }
                    break;
                case 35:
                    if (!isLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    targetUser = (User) msg.obj;
                    final int pos = msg.arg1;
                    // Two flags are reset and the row position is stored before the image detail
                    // opens; message 28 reads that position the next time it runs.
                    SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
                    SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
                    SharedPrefs.saveString(StringHelper.lookup(""), pos + "");
                    Intent intent = new Intent(NearbyActivity.this, HeadImageDetailActivity.class);
                    intent.putExtra(StringHelper.lookup(""), targetUser);
                    startActivity(intent);
                    break;
                case 41:
                    // The throttle runs before the login check, so a click from a logged-out user
                    // also starts the 1000 ms window.
                    if (!isRapidRepeat(1000)) {
                        if (!isLoggedIn()) {
                            goToLogin();
                            return;
                        }
                        targetUser = (User) msg.obj;
                        clickedPosition = msg.arg1;
                        if (SignalingHelper.isPluginReady()) {
                            // Charm at or above the call cost offers the call (dialog type 1), and
                            // less offers a recharge (type 2); charm 30 with a cost of 50 gives
                            // type 2.
                            if (MyApplication.currentUser.getCharm() >= MyApplication.userDataConfig.getCallCost()) {
                                showPayDialog(1, 1);
                            } else {
                                AnalyticsEvents.trackEvent37();
                                showPayDialog(2, 1);
                            }
                        } else {
                            showToast(StringHelper.lookup(""));
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };


    private boolean isLoggedIn() {
        return MyApplication.currentUser != null;
    }

    private void goToLogin() {
        ActivityLauncher.launch(getHostActivity(), LoginEnterActivity.class);

    }

    /**
     * Own appointments and looks equal to 1 only show toasts. Otherwise state 0 with no joins goes
     * to checkVipAndPay, while state 0 with one join and states 1 to 6 show toasts. Any other
     * state, or other join counts, does nothing.
     */
    private void handleAppointmentClick() {
        int status = appointment.getState();
        int looks = appointment.getLooks();
        if (appointment.getCreator().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast(StringHelper.lookup(""));
        } else if (looks == 1) {
            showToast(StringHelper.lookup(""));
        } else {
            switch (status) {
                case 0:
                    if (appointment.getJoinCount() == 0) {
                        checkVipAndPay();
                    } else if (appointment.getJoinCount() == 1) {
                        showToast(StringHelper.lookup(""));
                    }
                    break;
                case 1:
                    showToast(StringHelper.lookup(""));
                    break;
                case 2:
                    showToast(StringHelper.lookup(""));
                    break;
                case 3:
                    showToast(StringHelper.lookup(""));
                    break;
                case 4:
                case 5:
                case 6:
                    showToast(StringHelper.lookup(""));
                    break;
                default:
                    break;
            }
        }
    }

    // 限制连续点击
    private boolean isRapidRepeat(int delay) {
        long time = System.currentTimeMillis();
        // Math.abs keeps the gap positive if the clock has moved backwards.
        long delta = Math.abs(time - lastThrottleTime);
        boolean isRepeat = true;
        // A repeat leaves lastThrottleTime as it is, so the window runs from the last accepted
        // click: with delay 1000, accepted at t, t+600 is a repeat and t+1100 passes.
        if (delta < delay) {
        } else {
            lastThrottleTime = time;
            isRepeat = false;
        }
        return isRepeat;
    }

    /**
     * On confirm, type 1 starts the call request at the given price and type 2 opens the recharge
     * screen; cancel only dismisses.
     */
    private void showPayDialog(final int type, final int price) {
        final GiftPayDialog dialog = new GiftPayDialog(getHostActivity(), type);
        dialog.setListener(new GiftPayDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
            @Override
            public void onConfirm() {
                switch (type) {
                    case 1:
                        requestVoiceCall(price, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class, StringHelper.lookup(""), 1);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Sends the call request under code 331 only when the plugin is ready and the signaling API
     * reports online as 1; otherwise nothing happens and no loading dialog appears.
     */
    private void requestVoiceCall(int price, int medium) {
        if (SignalingHelper.isPluginReady()) {
            if (SignalingService.agoraApi != null && SignalingService.agoraApi.isOnline() == 1) {
                showLoadingDialog(StringHelper.lookup(""));
                RequestFactory.submitIdPairs(targetUser.getUserId(), price, medium).send(getHostActivity(), 331,StringHelper.lookup(""));
            }
        }
    }

    /**
     * Stores the end time, creator id and update time, then reads the pay key for this
     * appointment. Premium users, a zero balance or a matching key go straight to
     * requestAppointment; everyone else is sent to VipActivity with this class as the extra.
     */
    protected void checkVipAndPay() {
        Double pay = appointment.getBalance();
        SharedPrefs.saveString(StringHelper.lookup(""), appointment.getEndTime());
        SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getCreator().getUserId());
        SharedPrefs.saveLong(StringHelper.lookup(""), appointment.getUpdateTime());
        int datecount = MyApplication.userDataConfig.getDateCount();
        int burningCount = MyApplication.userDataConfig.getJoinedDateCount();
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + burningCount + StringHelper.lookup("") + datecount);
        lastPayKey = SharedPrefs.getString3(StringHelper.lookup("") + appointment.getUpdateTime());
        if (MyApplication.isPremiumUser()) {
            requestAppointment();
        } else if (pay.doubleValue() == 0 || TextUtils.equals(lastPayKey, StringHelper.lookup(""))) {
            requestAppointment();
        } else {
            openActivityWithExtra(VipActivity.class, StringHelper.lookup(""), NearbyActivity.class);
        }

    }

    /**
     * The join request under code 401 passes the appointment update time, with null and zero for
     * its other arguments.
     */
    private void requestAppointment() {
        showLoadingDialog( StringHelper.lookup(""));
        RequestFactory.submitRecord( appointment.getUpdateTime(), null,null,null,0L,0).send(getHostActivity(), 401, StringHelper.lookup(""));
    }

}
