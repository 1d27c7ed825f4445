/*
 * Routes incoming RongIM command messages, matched by name, to one of several handlers: video call
 * prompts, a push notification, opening a private chat, a single call, inserting a text message,
 * or a coupon screen. Each handler parses the command's data as JSON and reads the foreground
 * activity name through AppHelper. It then launches screens from BaseActivity.currentActivity when
 * that is set, or else from the application context with FLAG_ACTIVITY_NEW_TASK and a conversation
 * URI built from the package name. Several handlers skip launching while a payment, terms, loading
 * or call screen is on top, and log the top activity name instead. The call and chat paths share
 * wakeScreenAndVibrate.
 */
package cn.pelderix.meetoftuhao.module.message.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingHelper;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.alipay.sdk.app.H5PayActivity;
import com.lorrotro.webpay.manager.LorrotroPayActivity;

import frame.analytics.EventTracker;
import frame.storage.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields of its own; the state it reads is global:
 * BaseActivity.currentActivity, MyApplication fields and the RongIM singleton.
 */
public class MessageCommandHandler {
    /* 处理指令消息 */
    public static void handleCommand(Message message, CommandMessage commandMessage) {
        // The name is compared against looked-up strings in order and the first match wins; a name
        // that matches none is ignored with no effect.
        String name = commandMessage.getName();
        if (TextUtils.equals(name, StringHelper.lookup(""))) {
            // Counted before the readiness check, so every command of this name is tracked
            // whichever branch below handles it.
            EventTracker.trackVideoCallCommand();
            // The command becomes a single call only when the signaling plugin is ready and the
            // user config enables single calls; otherwise it falls back to the VideoCallActivity
            // path in dispatchVideoCall.
            if (SignalingHelper.isPluginReady() && MyApplication.userDataConfig.isSingleCallEnabled()) {
                try {
                    // The payload is reshaped in place before startSingleCall reads it. The fixed
                    // values 1, 0 and 22 are written, some fields are copied from other keys of
                    // the same object, and the saved avatar URL is added. optLong and optString
                    // give 0 or an empty string for missing keys. Malformed data throws
                    // JSONException and the command is dropped after the trace is printed.
                    JSONObject json = new JSONObject(commandMessage.getData());
                    json.put(StringHelper.lookup(""), 1);
                    json.put(StringHelper.lookup(""), json.optLong(StringHelper.lookup("")));
                    json.put(StringHelper.lookup(""), json.optString(StringHelper.lookup("")));
                    json.put(StringHelper.lookup(""), 0);
                    json.put(StringHelper.lookup(""), 22);
                    json.put(StringHelper.lookup(""), json.optString(StringHelper.lookup("")));
                    json.put(StringHelper.lookup(""), MyApplication.getSavedAvatarUrl());
                    // The sender's user id becomes the conversation target for the inserted call
                    // record.
                    startSingleCall(json, message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    dispatchVideoCall(new JSONObject(commandMessage.getData()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(name, StringHelper.lookup(""))) {
            // The raw data string is passed unparsed; showPushNotification does its own parsing
            // and still shows a notification when the data is not valid JSON.
            showPushNotification(commandMessage.getData());
        } else if (TextUtils.equals(name, StringHelper.lookup(""))) {
            try {
                openPrivateChat(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(name, StringHelper.lookup(""))) {
            // Unlike the first branch, this one does not check the user config; when the plugin is
            // not ready the command is dropped silently.
            if (SignalingHelper.isPluginReady()) {
                try {
                    startSingleCall(new JSONObject(commandMessage.getData()), message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(name, StringHelper.lookup(""))) {
            // Empty data is only logged. Non-empty data that AppHelper rejects as JSON is silently
            // ignored, so the JSONObject constructor below runs only after that check.
            if (TextUtils.isEmpty(commandMessage.getData())) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            } else if (AppHelper.isValidJson(commandMessage.getData())) {
                try {
                    saveTextMessage(message, new JSONObject(commandMessage.getData()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(name, StringHelper.lookup(""))) {
            try {
                // startGainCoupon caches the whole payload before deciding whether to show
                // anything.
                startGainCoupon(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /* 视频通话 */
    private static synchronized void dispatchVideoCall(final JSONObject json) {
        // The method is synchronized on the class, so its checks never overlap with the other
        // synchronized handlers. The background download thread below calls startVideoCall outside
        // this lock.
        final String topActivityName = AppHelper.getTopActivityName(MyApplication.getInstance2());
        // The call screen is suppressed while any of these screens is in front. The second
        // comparison builds a name from the package name plus a looked-up suffix. Unlike the lists
        // in startSingleCall and startGainCoupon, this list omits VideoCallActivity.
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName() + StringHelper.lookup(""))
                || TextUtils.equals(topActivityName, LorrotroPayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + topActivityName);
        } else {
            // Any type value other than 2 starts the call at once with no callback data. A missing
            // key also does this, because optInt reads it as 0.
            if (json.optInt(StringHelper.lookup("")) != 2) {
                startVideoCall(topActivityName, json, null);
            } else {
                EventTracker.trackCallbackVideoCall();
                // With type 2, an empty or missing URL still starts the call at once. Otherwise
                // the cached file path is passed when FileCache reports the URL as cached, and if
                // not, a new thread passes whatever downloadFile returns.
                final String callbackUrl = json.optString(StringHelper.lookup(""));
                if (TextUtils.isEmpty(callbackUrl)) {
                    startVideoCall(topActivityName, json, null);
                } else {
                    final FileCache callbacks = new FileCache();
                    if (callbacks.isCached(callbackUrl)) {
                        startVideoCall(topActivityName, json, callbacks.getFilePath(callbackUrl));
                    } else { // 异步获取后发起
                        // startVideoCall then runs on this worker thread rather than the caller's
                        // thread; the thread is neither joined nor kept.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String callbackResultJson = callbacks.downloadFile(callbackUrl);
                                startVideoCall(topActivityName, json, callbackResultJson);
                            }
                        }).start();
                    }
                }
            }
        }
    }

    /**
     * callbackResultJson is null, a cached file path or a download result, depending on the branch
     * of dispatchVideoCall that made the call. It is put as an extra unchanged.
     */
    private static void startVideoCall(String topActivityName, JSONObject json, String callbackResultJson) {
        Intent intent = new Intent()
                .putExtra(StringHelper.lookup(""), json.optString(StringHelper.lookup("")))
                .putExtra(StringHelper.lookup(""), json.optString(StringHelper.lookup("")))
                .putExtra(StringHelper.lookup(""), json.optString(StringHelper.lookup("")))
                .putExtra(StringHelper.lookup(""), json.optInt(StringHelper.lookup("")))
                .putExtra(StringHelper.lookup(""), json.optInt(StringHelper.lookup("")))
                .putExtra(StringHelper.lookup(""), json.optInt(StringHelper.lookup("")))
                .putExtra(StringHelper.lookup(""), callbackResultJson);
        // With a live activity, the private chat is opened first and VideoCallActivity is started
        // after it, so the call screen lands on top of the chat. The screen is woken without
        // vibration.
        if (null != BaseActivity.currentActivity) {
            wakeScreenAndVibrate(BaseActivity.currentActivity, false);
            RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, json.optString(StringHelper.lookup("")),
                    json.optString(StringHelper.lookup("")));
            intent.setClass(BaseActivity.currentActivity, VideoCallActivity.class);
            BaseActivity.currentActivity.startActivity(intent);
        } else if (null != MyApplication.getInstance2()) {
            // Without an activity, the application context is used, and both launches carry
            // FLAG_ACTIVITY_NEW_TASK. The chat is opened through a URI made of a looked-up prefix
            // plus the package name, a looked-up path segment, the lowercased PRIVATE type name,
            // and two query parameters taken from the payload.
            wakeScreenAndVibrate(MyApplication.getInstance2(), false);
            MyApplication.getInstance2()
                    .startActivity(new Intent()
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setData(Uri.parse(StringHelper.lookup("") + MyApplication.getInstance2().getPackageName()).buildUpon()
                                    .appendPath(StringHelper.lookup(""))
                                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter(StringHelper.lookup(""), json.optString(StringHelper.lookup("")))
                                    .appendQueryParameter(StringHelper.lookup(""), json.optString(StringHelper.lookup("")))
                                    .build()));
            intent.setClass(MyApplication.getInstance2(), VideoCallActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance2().startActivity(intent);
        }
    }

    /* 消息推送通知 */
    private static void showPushNotification(String result) {
        // Nothing is shown unless AdHelper.isEnabled() returns true. If the data is not valid JSON
        // the content keeps its looked-up default, while a valid object without the key gives an
        // empty string. setPushData always receives the raw string.
        if (AdHelper.isEnabled()) {
            PushNotificationMessage msg = new PushNotificationMessage();
            msg.setConversationType(RongPushClient.ConversationType.NONE);
            String content = StringHelper.lookup("");
            try {
                final JSONObject json = new JSONObject(result);
                content = json.optString(StringHelper.lookup(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg.setPushContent(content);
            msg.setPushData(result);
            msg.setSenderName(StringHelper.lookup(""));
            // The current activity is preferred as the context, else the application; when both
            // are null, no notification appears.
            if (null != BaseActivity.currentActivity) {
                RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(BaseActivity.currentActivity, msg);
            } else if (null != MyApplication.getInstance2()) {
                RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(MyApplication.getInstance2(), msg);
            }
        }
    }

    /* 提醒并打开私聊 */
    private static synchronized void openPrivateChat(final JSONObject json) {
        // Unlike the video call path, this path vibrates. It skips opening the chat when
        // ChatFragmentActivity is already on top, so an open chat screen is not stacked again, but
        // the screen is still woken.
        String topActivityName = AppHelper.getTopActivityName(MyApplication.getInstance2());
        if (null != BaseActivity.currentActivity) {
            wakeScreenAndVibrate(BaseActivity.currentActivity, true);
            if (!TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName())) {
                RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, json.optString(StringHelper.lookup("")),
                        json.optString(StringHelper.lookup("")));
            }
        } else if (null != MyApplication.getInstance2()) {
            wakeScreenAndVibrate(MyApplication.getInstance2(), true);
            if (!TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName())) {
                MyApplication.getInstance2()
                        .startActivity(new Intent()
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setData(Uri.parse(StringHelper.lookup("") + MyApplication.getInstance2().getPackageName()).buildUpon()
                                        .appendPath(StringHelper.lookup(""))
                                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                        .appendQueryParameter(StringHelper.lookup(""), json.optString(StringHelper.lookup("")))
                                        .appendQueryParameter(StringHelper.lookup(""), json.optString(StringHelper.lookup("")))
                                        .build()));
            }
        }
    }

    private static void wakeScreenAndVibrate(Context context, boolean vibrate) {
        PowerManager pm = context.getSystemService(PowerManager.class);
        // Acquiring a lock flagged ACQUIRE_CAUSES_WAKEUP turns the screen on. It is released at
        // once, so the screen then follows its normal timeout. This only happens when isScreenOn
        // reports the screen off.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, StringHelper.lookup(""));
        if (!pm.isScreenOn()) {
            wl.acquire();
            wl.release();
        }

        if (vibrate) {
            // The vibrator service is fetched by a looked-up name and cast without a null check.
            Vibrator vibrator = ((Vibrator) context.getSystemService(StringHelper.lookup("")));
            // hasVibrator exists from API 11, so older devices vibrate unconditionally. Each
            // vibration lasts 200 ms.
            if (Build.VERSION.SDK_INT >= 11) {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(200);
                }
            } else {
                vibrator.vibrate(200);
            }
        }
    }

    /* 插入通话消息并打开通话界面 */
    private static synchronized void startSingleCall(final JSONObject json, String targetId) {
        // A looked-up key is set on the payload, and the whole JSON becomes the extra of a rich
        // content message. That message is inserted locally into the private conversation with
        // targetId as both target and sender, so the record appears even when the launch below is
        // skipped. A JSONException skips only the insertion.
        try {
            json.put(StringHelper.lookup(""), StringHelper.lookup(""));

            RichContentMessage richMsg = RichContentMessage.obtain(StringHelper.lookup(""), StringHelper.lookup(""), null);
            richMsg.setExtra(json.toString());
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, richMsg, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String topActivityName = AppHelper.getTopActivityName(MyApplication.getInstance2());
        // The blocking list matches dispatchVideoCall plus VideoCallActivity; when it matches,
        // only a log line is written.
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName() + StringHelper.lookup(""))
                || TextUtils.equals(topActivityName, LorrotroPayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + topActivityName);
        } else if (null != BaseActivity.currentActivity) {
            RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, json.optString(StringHelper.lookup("")),
                    json.optString(StringHelper.lookup("")));
            // ResponseParser.parseUser builds the user extra from the same reshaped payload; true
            // and 1002 are passed as fixed extras alongside it.
            BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, ChatSingleCallActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(StringHelper.lookup(""), ResponseParser.parseUser(json))
                    .putExtra(StringHelper.lookup(""), true)
                    .putExtra(StringHelper.lookup(""), 1002));
        } else if (null != MyApplication.getInstance2()) {
            // Without an activity, the chat URI intent and ChatSingleCallActivity are both started
            // from the application context, chat first, so the call screen ends up on top.
            MyApplication.getInstance2()
                    .startActivity(new Intent()
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setData(Uri.parse(StringHelper.lookup("") + MyApplication.getInstance2().getPackageName()).buildUpon()
                                    .appendPath(StringHelper.lookup(""))
                                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter(StringHelper.lookup(""), json.optString(StringHelper.lookup("")))
                                    .appendQueryParameter(StringHelper.lookup(""), json.optString(StringHelper.lookup("")))
                                    .build()));
            MyApplication.getInstance2()
                    .startActivity(new Intent(MyApplication.getInstance2(), ChatSingleCallActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(StringHelper.lookup(""), ResponseParser.parseUser(json))
                            .putExtra(StringHelper.lookup(""), true)
                            .putExtra(StringHelper.lookup(""), 1002));
        }
    }

    /*文本消息*/
    private static void saveTextMessage(final Message message, JSONObject json) {
        // When ChatFragmentActivity is on top and the message's target id equals
        // MyApplication.pendingAction, the text is inserted as a plain message with the original
        // sent time. Otherwise it is inserted as an incoming message with ReceivedStatus(0), and
        // its sent status is set to RECEIVED on success.
        String topActivityName = AppHelper.getTopActivityName(MyApplication.getInstance2());
        if (TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName()) && TextUtils.equals(message.getTargetId(), MyApplication.pendingAction)) {
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getTargetId(),
                    TextMessage.obtain(json.optString(StringHelper.lookup(""))), message.getSentTime(), null);
        } else {
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getTargetId(), new Message.ReceivedStatus(0),
                    TextMessage.obtain(json.optString(StringHelper.lookup(""))), message.getSentTime(), new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The raw ResultCallback delivers an Object, so the result is cast to
                            // Message before its id is read.
                            markReceived((Message) o);
                        }

                        public void markReceived(Message o) {
                            RongIM.getInstance().setMessageSentStatus(o.getMessageId(), Message.SentStatus.RECEIVED, null);
                        }

                        // Insert failures are ignored; startRecall below still runs.
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
        // Runs in both branches with a target id and a message id read from the payload. Missing
        // keys yield empty strings, and an empty target id makes startRecall do nothing.
        startRecall(json.optString(StringHelper.lookup("")), json.optString(StringHelper.lookup("")));
    }

    public static void startRecall(String targetId, String messageId) {
        // RecallActivity opens only for a non-empty target id, and only when the keyguard is
        // locked or MyApplication.firstRun is set. The lock state is also passed as an extra.
        boolean isLocked = AppHelper.isKeyguardLocked(MyApplication.getInstance2());
        if ((isLocked || MyApplication.firstRun) && !TextUtils.isEmpty(targetId)) {
            if (null != BaseActivity.currentActivity) {
                BaseActivity.currentActivity.startActivity(
                        new Intent(BaseActivity.currentActivity, RecallActivity.class)
                                .putExtra(StringHelper.lookup(""), targetId)
                                .putExtra(StringHelper.lookup(""), messageId)
                                .putExtra(StringHelper.lookup(""), isLocked));
            } else if (null != MyApplication.getInstance2()) {
                // Only the application-context launch adds FLAG_ACTIVITY_NEW_TASK; the activity
                // launch above starts in the activity's own task.
                MyApplication.getInstance2().startActivity(
                        new Intent(MyApplication.getInstance2(), RecallActivity.class)
                                .putExtra(StringHelper.lookup(""), targetId)
                                .putExtra(StringHelper.lookup(""), messageId)
                                .putExtra(StringHelper.lookup(""), isLocked)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
            }
        }
    }

    public static void startGainCoupon(JSONObject json) {
        // The payload is cached before the blocking check, so it is kept even when no screen opens
        // now.
        GainCouponActivity.saveCache(json.toString());
        String topActivityName = AppHelper.getTopActivityName(MyApplication.getInstance2());
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName() + StringHelper.lookup(""))
                || TextUtils.equals(topActivityName, LorrotroPayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())) {
            // A blocked coupon is only logged with the top activity name; the cached payload stays
            // saved.
            Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + topActivityName);
        } else if (null != BaseActivity.currentActivity) {
            BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, GainCouponActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (null != MyApplication.getInstance2()) {
            // Without an activity, an implicit intent with a looked-up action and category is
            // started instead of naming GainCouponActivity directly.
            MyApplication.getInstance2().startActivity(new Intent()
                    .setAction(StringHelper.lookup(""))
                    .addCategory(StringHelper.lookup(""))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
