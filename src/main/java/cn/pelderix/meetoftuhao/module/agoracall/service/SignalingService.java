/*
 * Runs an Android started service that owns the process-wide Agora signaling client, logs it in
 * and relays each callback it overrides to the SignalingManager singleton. onStartCommand reads an
 * int action and a channel name from the intent: 1000 creates the client if needed, logs in when
 * it is not online and registers the callback, while 1001 only logs in again. Login uses a
 * time-limited token built by hashing the channel name, key, app ID and expiry and hex-encoding
 * the digest. Incoming call invitations are refused when the foreground activity is one of a fixed
 * set of screens, and otherwise open the call screen.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingManager;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.alipay.sdk.app.H5PayActivity;
import com.lorrotro.webpay.manager.LorrotroPayActivity;

import frame.storage.Logger;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The client lives in a static field, so every instance of this service and any other class reach
 * the same object; the only per-instance state is the last channel name.
 */
public class SignalingService extends Service {
    private static final String LOG_TAG = StringHelper.lookup("");
    public static final String EXTRA_ACTION = StringHelper.lookup("");

    /* ===========================================
     *              Agora Properties
     * ===========================================*/

    public static AgoraAPIOnlySignal agoraApi;
    /**
     * Overwritten on every start command, even when the action matches no case, so it holds the
     * value from the newest intent, or null if that intent lacked it.
     */
    private String channelName;



    /**
     * Binding is not supported: any bind attempt gets an UnsupportedOperationException, so callers
     * must start the service with an intent instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException(StringHelper.lookup(""));
    }

    /**
     * Only logs creation; the client is built later, on the first 1000 action.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(LOG_TAG,StringHelper.lookup(""));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /**读取传过来的action参数并判断是什么事件跳转*/
        int action = intent.getIntExtra(EXTRA_ACTION, -1);
        // A missing action extra yields -1, which matches no case, so such an intent only updates
        // channelName.
        channelName=intent.getStringExtra(StringHelper.lookup(""));
        switch (action) {
            // Full setup path: creates the client if needed, logs in if it is not online, then
            // registers the callback.
            case 1000:
                setupSignaling(channelName);
                break;

            // Re-login only; if setup has never run, agoraApi is still null and loginSignal builds
            // a token but skips the login call.
            case 1001:
              loginSignal(channelName);
                break;

        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the same action runs again with the same channel name.
        return START_REDELIVER_INTENT;
    }

    /* ===========================================
     *                 Agora Methods
     * ===========================================*/
    /**
     * Setup Agora signaling
     */
    private void setupSignaling(final String channelName) {
        // Created once per process and then reused by later start commands and later instances of
        // this service.
        if (agoraApi == null) {
            agoraApi = AgoraAPIOnlySignal.getInstance(this, StringHelper.lookup(""));

        }

        // Any isOnline() value other than 1 counts as not logged in, so a repeated 1000 action
        // while online does not log in a second time.
        if (agoraApi != null&&agoraApi.isOnline()!=1) {
            loginSignal(channelName);
        }

        // Registered again on every setup call. Each callback except onInviteReceived calls super,
        // logs and passes its arguments unchanged to the SignalingManager singleton, so call state
        // is handled there rather than in this service.
        agoraApi.callbackSet(new NativeAgoraAPI.CallBack() {

            /**
             * 频道消息接收回调
             */
            @Override
            public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
                super.onMessageChannelReceive(channelID, account, uid, msg);
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID+StringHelper.lookup("")+account+StringHelper.lookup("")+msg);

                SignalingManager.getInstance().onCallCanceled(channelID, account, uid, msg);
            }

            /**
             * 即时通讯消息回调
             */
            @Override
            public void onMessageInstantReceive(String account, int uid, String msg) {
                super.onMessageInstantReceive(account, uid, msg);
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+msg+StringHelper.lookup("")+account);

                SignalingManager.getInstance().onInviteReceived(account, uid, msg);

            }


            /**
             * APP消息接收回调
             */
            @Override
            public void onMessageAppReceived(String msg) {
                super.onMessageAppReceived(msg);
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+msg);

                SignalingManager.getInstance().onChannelError(msg);

            }

            /**
             * 消息发送错误回调
             */
            @Override
            public void onMessageSendError(String messageID, int ecode) {
                super.onMessageSendError(messageID, ecode);
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+messageID);

                SignalingManager.getInstance().onPeerKicked(messageID, ecode);

            }

            /**
             * 信息发送成功回调
             */
            @Override
            public void onMessageSendSuccess(String messageID) {
                super.onMessageSendSuccess(messageID);
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+messageID);
                SignalingManager.getInstance().onChannelLeft(messageID);

            }

            /**
             * 登出回调
             */
            @Override
            public void onLogout(final int i) {
                super.onLogout(i);
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+i);
                // The logout code is only passed on; nothing here starts a reconnect or a new
                // login.
                SignalingManager.getInstance().onNetworkChanged( i);

            }

            /**
             * 登录失败回调
             */
            @Override
            public void onLoginFailed(final int i) {
                super.onLoginFailed(i);
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+i);

                SignalingManager.getInstance(). onConnectionLost(i);

            }

            /**
             * 登录成功回调
             */
            @Override
            public void onLoginSuccess(final int uid, int i) {
                super.onLoginSuccess(uid, i);

                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+uid);

                // Both the uid and the second value from the SDK are forwarded, although only the
                // uid is logged.
                SignalingManager.getInstance().onStatusChanged(uid,i);


            }

            /**
             * 通知重连开始回调
             */
            @Override
            public void onReconnecting(int nretry) {

                super.onReconnecting(nretry);

                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+nretry);

                SignalingManager.getInstance().onReconnecting(nretry);
            }

            /**
             * 重连成功回调
             */
            @Override
            public void onReconnected(int fd) {
                super.onReconnected(fd);

                Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));

                SignalingManager.getInstance().onConnectionRestored(fd);
            }
            /**
             * 加入频道成功回调
             */
            @Override
            public void onChannelJoined(String s) {
                super.onChannelJoined(s);
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+s);
                SignalingManager.getInstance().onLogout(s);

            }


            /**
             * 加入频道失败回调
             */
            @Override
            public void onChannelJoinFailed(String channelID, int ecode) {
                super.onChannelJoinFailed(channelID, ecode);

                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID);

                SignalingManager.getInstance().onPeerOnline(channelID, ecode);

            }

            /**
             * 离开频道回调
             */
            @Override
            public void onChannelLeaved(String channelID, int ecode) {
                super.onChannelLeaved(channelID, ecode);

                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID);

                SignalingManager.getInstance().onPeerOffline(channelID, ecode);

            }

            @Override
            public void onChannelUserJoined(String account, int uid) {
                super.onChannelUserJoined(account, uid);

                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+account+StringHelper.lookup(""));

                SignalingManager.getInstance().onUserMuted( account, uid);

            }

            @Override
            public void onChannelUserLeaved(String account, int uid) {
                super.onChannelUserLeaved(account, uid);


                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+account+StringHelper.lookup(""));
                SignalingManager.getInstance().onPeerTimeout(account, uid);

            }

            /**
             * 频道成员列表回调
             */
            @Override
            public void onChannelUserList(String[] accounts, int[] uids) {
                super.onChannelUserList(accounts, uids);
                // Arrays.toString makes the account list readable in the log; uids are forwarded
                // but not logged.
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+Arrays.toString(accounts));


                SignalingManager.getInstance().onPermissionsResult(accounts, uids);
            }

            /**
             * 根据频道名称查询频道人数回调
             */
            @Override
            public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
                super.onChannelQueryUserNumResult(channelID, ecode, num);


                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID+StringHelper.lookup("")+num);


                // Channel, error code and member count are passed on in the order the SDK supplies
                // them.
                SignalingManager.getInstance().onInviteStatus(channelID, ecode, num);
            }

            /**
             * 单个帐号查询回调
             */
            @Override
            public void onQueryUserStatusResult(String s, String s1) {
                super.onQueryUserStatusResult(s, s1);


                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+s+StringHelper.lookup("")+s1);


                SignalingManager.getInstance().onChannelJoined( s, s1);

            }

            /**
             * 频道属性更新回调
             */
            @Override
            public void onChannelAttrUpdated(String channelID, String name, String value, String action) {
                super.onChannelAttrUpdated(channelID, name, value, action);

                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID+StringHelper.lookup("")+name+StringHelper.lookup("")+value+StringHelper.lookup("")+action);


                SignalingManager.getInstance(). onUnknownEvent(channelID, name, value, action);
            }

            /**
             * 被邀请人收到邀请回调
             */
            @Override
            public void onInviteReceived(String channelID, String account, int uid, String extra) {
                super.onInviteReceived(channelID, account, uid, extra);



                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID+StringHelper.lookup("")+account+StringHelper.lookup("")+extra);


                // Reads the name of the foreground activity through the application instance; this
                // name decides whether the invite is refused or shown.
                String activityName = AppHelper.getTopActivityName(MyApplication.getInstance2());

                // TextUtils.equals accepts null, so a null top-activity name matches none of these
                // names and the invite falls through to the call screen. Besides the named
                // payment, VIP, terms, video-call, call-screen and loading activities, one entry
                // is built from the package name plus a looked-up suffix.
                if(TextUtils.equals(activityName, H5PayActivity.class.getCanonicalName())
                        ||TextUtils.equals(activityName, MyApplication.getInstance2().getPackageName()+StringHelper.lookup(""))||TextUtils.equals(activityName, LorrotroPayActivity.class.getCanonicalName())||
                        TextUtils.equals(activityName, QuickPayFcoinActivity.class.getCanonicalName())
                        ||TextUtils.equals(activityName, VipActivity.class.getCanonicalName())
                        ||TextUtils.equals(activityName, VipRenewActivity.class.getCanonicalName())
                        ||TextUtils.equals(activityName, PayActivity1.class.getCanonicalName())||TextUtils.equals(activityName, EventDetailsActivity.class.getCanonicalName())||
                        TextUtils.equals(activityName, TermsServiceActivity.class.getCanonicalName())||TextUtils.equals(activityName, VideoCallActivity.class.getCanonicalName())||TextUtils.equals(activityName, ChatSingleCallActivity.class.getCanonicalName())||
                        TextUtils.equals(activityName, LoadingActivity.class.getCanonicalName())
                        ) {
                    Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+activityName);
                    // Refuses with 0 and an empty extra; on this path SignalingManager is never
                    // told about the invite.
                    agoraApi.channelInviteRefuse(channelID,account,0,"");
                }else {
                Intent intent = new Intent(SignalingService.this, ChatSingleCallActivity.class);
                // NEW_TASK is needed because a service context has no task of its own to start an
                // activity in; CLEAR_TOP reuses an existing call screen in that task by removing
                // activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The constant 1001 and the four invite values are sent as extras, each under a
                // looked-up key, and the call screen must read the same keys.
                intent.putExtra(StringHelper.lookup(""), 1001);
                intent.putExtra(StringHelper.lookup(""),channelID);
                intent.putExtra(StringHelper.lookup(""),account);
                intent.putExtra(StringHelper.lookup(""),uid);
                intent.putExtra(StringHelper.lookup(""),extra);
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+extra);
                startActivity(intent);

                // The manager is notified only on this path, and only after the activity start has
                // been requested.
                SignalingManager.getInstance().onCallAccepted(channelID, account, uid, extra);
            }
            }

            @Override
            public void onInviteReceivedByPeer(String channelID, String account, int uid) {
                super.onInviteReceivedByPeer(channelID, account, uid);

                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID+StringHelper.lookup("")+account);


                SignalingManager.getInstance().onMessageReceived(channelID, account, uid);

            }

            /**
             * 被邀请人接受邀请后，信息返回给邀请人回调
             */
            @Override
            public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteAcceptedByPeer(channelID, account, uid, extra);


                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID+StringHelper.lookup("")+account+StringHelper.lookup("")+extra);


                SignalingManager.getInstance().onCallRejected(channelID, account, uid, extra);
            }

            /**
             * 被邀请人拒绝邀请后，信息返回给邀请人回调
             */
            @Override
            public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
               super.onInviteRefusedByPeer(channelID, account, uid, extra);

                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID+StringHelper.lookup("")+account+StringHelper.lookup("")+extra);


                SignalingManager.getInstance().onCallMissed(channelID, account, uid, extra);
            }

            /**
             * 邀请人取消邀请后，信息返回给被邀请人回调
             */
            @Override
            public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteEndByPeer(channelID, account, uid, extra);



                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID+StringHelper.lookup("")+account+StringHelper.lookup("")+extra);




                SignalingManager.getInstance().onCallBusy(channelID, account, uid, extra);

            }

            @Override
            public void onInviteEndByMyself(String channelID, String account, int uid) {
                super.onInviteEndByMyself(channelID, account, uid);


                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID+StringHelper.lookup("")+account);

                SignalingManager.getInstance().onCallEnded(channelID, account, uid);

            }

            @Override
            public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgName, String msgData) {
                super.onInviteMsg(channelID, account, uid, msgType, msgName, msgData);
                // Data is logged before name, while the manager receives type, name and data in
                // the SDK's order.
                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID+StringHelper.lookup("")+account+StringHelper.lookup("")+msgData+StringHelper.lookup("")+msgName);

                SignalingManager.getInstance().onCallResult(channelID, account, uid, msgType, msgName, msgData);
            }

            /**
             * 邀请失败后，信息返回给邀请人回调
             */
            @Override
            public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
                super.onInviteFailed(channelID, account, uid, ecode, extra);

                Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+channelID+StringHelper.lookup("")+account+StringHelper.lookup("")+extra);

                // The error code is forwarded along with the invite details; no retry is started
                // here.
                SignalingManager.getInstance().onCallRequest(channelID, account, uid, ecode, extra);
            }





        });
    }



    private void loginSignal(String channelName){
        //登录 token  必须添加
        long expireTimestamp = (System.currentTimeMillis() / 1000L) + 3600L;
        // Expiry is in whole seconds one hour ahead: for example 5,000,123 ms becomes 5,000 s, and
        // adding 3,600 gives 8,600. The channel name also serves as the login account below, so
        // the token and the login must use the same value.
        String token = buildToken(StringHelper.lookup(""),StringHelper.lookup(""),channelName,expireTimestamp);
        Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));

        // This guard matters on the 1001 path, where setup may never have created the client.
        if (agoraApi != null) {
            // The values 0, the empty string, 30 and 5 are passed as given.
            agoraApi.login2(StringHelper.lookup(""), channelName, token,0,"",30,5);
        }
    }

    /**
     * Uses no instance state, so the same four inputs always produce the same token.
     */
    public String buildToken(String signalingKey, String signalingAppID, String channelName, long expiredTime) {
        long expireDate = expiredTime;
        // The order is fixed as channel, key, app ID, then expiry in decimal, and changing it
        // changes the signature; with channel "c", key "k", app ID "a" and expiry 8600 the hashed
        // text is "cka8600".
        String inner = channelName + signalingKey + signalingAppID + expireDate;
        // getBytes uses the platform default charset, so non-ASCII channel names are hashed in
        // that encoding.
        String signature = md5(inner.getBytes());
        // Joins looked-up separators with the key, the expiry and the lowercase hex signature; if
        // hashing failed, the signature part is empty.
        return StringHelper.lookup("") + signalingKey + StringHelper.lookup("") + expireDate + StringHelper.lookup("") + signature;
    }

    /**
     * Hashes with the algorithm named by the looked-up string and hex-encodes the digest.
     */
    private String md5(byte[] bytes) {
        // Stays empty if the algorithm is unavailable; the exception is only printed, so callers
        // get an empty string instead of an error.
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance(StringHelper.lookup(""));
            md.update(bytes);
            result = toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Turns each byte into two lowercase hex characters, high nibble first, so n bytes give 2n
     * characters.
     */
    private String toHex(byte[] digest) {
        char hex[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char low[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        int len = digest.length;
        char[] output = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // Masking before the unsigned shift drops the sign bits of negative bytes: -89 as an
            // int is 0xFFFFFFA7, masking with 0xf0 gives 0xA0, and shifting right by 4 gives 10,
            // which maps to 'a'.
            output[j++] = low[(0xf0 & digest[i]) >>> 4];
            // The low nibble of the same byte is 7, which gives '7', so -89 encodes as "a7".
            output[j++] = low[0x0f & digest[i]];
        }
        return String.valueOf(output);
    }




    /**
     * Only logs; the static client and its registered callback are left as they are, so they
     * outlive this service instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(LOG_TAG,StringHelper.lookup(""));
    }
}
