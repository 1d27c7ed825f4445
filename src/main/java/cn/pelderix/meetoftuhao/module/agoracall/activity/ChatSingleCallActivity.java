/*
 * Runs the screen for a one-to-one paid voice call, both incoming (call type 1001) and outgoing or
 * callback (1002). Invites go through a signaling service, audio goes through an Agora RtcEngine
 * channel, and gifts are sent during the call. onCreate starts a looping ringtone and a one-second
 * ringing timer, then handleIntent picks the layout. Answering or a signaling callback probes the
 * microphone and joins the channel. The join-success callback swaps to an in-call timer that
 * drives billing, the low-balance countdown and gift balances. Flags such as joined,
 * hangUpRequested, ended, channelLeft and endHandled are shared between the SDK callbacks (moved
 * to the main thread), the uiHandler message codes and the server replies handled by request code
 * in onDataReceived.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.crypto.RequestSigner;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingHelper;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingManager;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentListAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.GiftPayDialog;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.PageHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.EventTracker;
import frame.listener.ClickGuard;
import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click and list listeners only post message codes to uiHandler, and signaling callbacks re-post
 * through runOnUiThread, so call state is changed on the main thread; the Timer thread only sends
 * handler messages.
 */
public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SignalingManager.SignalingCallback{
	
	/**
	 * Looped as the ringing sound from onCreate through playAsset, which opens it from the app
	 * assets by this path.
	 */
	private static final String ringtoneAsset = StringHelper.get("");
	private static final String dialToneAsset = StringHelper.get("");

	/**
	 * Read by handleIntent: 1001 selects the incoming flow and 1002 the outgoing or callback flow;
	 * a missing extra yields -1, which sets up neither flow.
	 */
	public static final String EXTRA_CALL_TYPE = StringHelper.get("");
	
	private static final String TAG = ChatSingleCallActivity.class.getSimpleName();
	
	/**
	 * Remote party: parsed from a JSON extra for incoming calls or taken as a serializable extra
	 * for outgoing ones, and used for the caller view, invites and gift messages.
	 */
	private User user;
	/**
	 * Invite record for outgoing calls, taken from the intent or replaced by replies 331 and 110;
	 * endCall, hang-up, refuse and the ring timeout read its channel and callee ids.
	 */
	private Agora agora;
	
	private MediaPlayer mediaPlayer;
	/**
	 * startTimer overwrites timer and timerTask without cancelling the old ones, so every caller
	 * stops the previous timer first (stopTimer or stopAllMedia).
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Set at each startTimer; the 444 tick subtracts it from lastTickMillis to detect the ring
	 * timeout.
	 */
	private long startTimeMillis;
	private long lastTickMillis;
	/**
	 * Non-null only while this screen has disabled the keyguard, which tells releaseWakeLock
	 * whether it must re-enable it.
	 */
	private KeyguardManager.KeyguardLock keyguardLock;
	private Vibrator vibrator;
	
	private PowerManager.WakeLock wakeLock;
	/**
	 * Whole minutes the balance buys, times 60, recomputed on create, on resume after a flagged
	 * change, and after replies 120 and 502. Example: balance 95 at price 10 per minute gives int
	 * 9, so 540 seconds.
	 */
	private int maxTalkSeconds;
	/**
	 * Grey hang-up icon shown while the button is disabled during the ringing countdown;
	 * dropDrawable is the active icon, and bindViews sets bounds on both because
	 * setCompoundDrawables draws nothing without bounds.
	 */
	private Drawable dropDrawableNormal;
	
	private Drawable dropDrawable;
	/**
	 * channelId and peerId name the signaling invite and the voice channel: incoming calls read
	 * them from the intent, outgoing calls copy them from agora.
	 */
	private String channelId;
	private String peerId;
	/**
	 * 1001 for incoming and 1002 for outgoing, as read from EXTRA_CALL_TYPE; endCall, the ring
	 * timeout and the peer-check tick branch on it.
	 */
	private int callType;
	/**
	 * Built lazily by buildPresentPopup from the first successful reply 501, then reused on each
	 * later gift tap.
	 */
	private PopupWindow presentPopup;
	/**
	 * Gift chosen in the popup; message 108 charges it and reply 502 sends its chat message, and a
	 * failed send clears it.
	 */
	private Present selectedPresent;
	private PresentListAdapter presentAdapter;
	/**
	 * Created by initRtcEngine only when a call is answered or joined, so it is null while
	 * ringing; onDestroy destroys the engine and nulls this field.
	 */
	private RtcEngine rtcEngine;
	
	/**
	 * 头像
	 */
	private SimpleDraweeView headerImage;
	/**
	 * 昵称
	 */
	private TextView nickNameView;
	/**
	 * 计时/提示信息
	 */
	private TextView remindInfoView;
	/**
	 * 通话时间
	 */
	private TextView timeView;
	/**
	 * 价格 提示
	 */
	private TextView incomingTipsView;
	/**
	 * 静音图标
	 */
	private ImageView muteIcon;
	/**
	 * 静音按钮
	 */
	private RelativeLayout muteLayout;
	/**
	 * 挂断
	 */
	private TextView hangUpView;
	/**
	 * 免提icon
	 */
	private ImageView handFreeIcon;
	/**
	 * 免提按钮
	 */
	private RelativeLayout handFreeLayout;
	/**
	 * 已接通
	 */
	private RelativeLayout incomingLayout;
	/**
	 *已接通描述文本
	 */
	private TextView connectedTipsView;
	/**
	 * 接听
	 */
	private TextView answerView;
	/**
	 * 拒绝
	 */
	private TextView refuseView;
	/**
	 * 来电布局
	 */
	private RelativeLayout connectedLayout;
	
	/**
	 * 礼物
	 */
	private ImageView presentView;
	/**
	 * 礼物列表
	 */
	private ListView presentListView;
	/**
	 * Cached popup height plus the gift icon and a 12dp gap; 0 means not measured yet, so
	 * showPresentPopup measures only once.
	 */
	private int popupHeight;
	
	/**
	 * Backs presentRecordAdapter; sendCallRecordMessage appends one map for each gift message the
	 * chat SDK confirms as sent.
	 */
	private List<Map<String, String>>presentRecords = new LinkedList<>();
	
	
	/**
	 * Built during field initialization with the application context, which runs before the
	 * constructor body installs the view binder.
	 */
	private SimpleAdapter presentRecordAdapter = new SimpleAdapter(MyApplication.getInstance2(),
			presentRecords, R.layout.jm_conversation_present_list_item, new String[] { StringHelper.get(""),
					StringHelper.get("") },
			new int[] { R.id.jm_conversation_present_list_item_text, R.id.jm_conversation_present_list_item_img });
	
	
	/**
	 * 是否静音
	 */
	private boolean muted = false;
	/**
	 * 是否免提
	 */
	private boolean speakerOn = false;
	/**
	 * 是否加入
	 */
	private boolean joined = false;
	/**
	 * 是否已挂断
	 */
	private boolean endHandled = false;
	
	/**
	 * Set by requestHangUp. Join success, the answer path and onCallRejected check it so that a
	 * hang-up arriving before the channel is joined ends the call instead of connecting it.
	 */
	private boolean hangUpRequested = false;
	
	/**
	 * Marks a call ended before it connected; onLeaveChannel then skips the call record, and
	 * onLeaveChannel and onError report zero duration.
	 */
	private boolean ended = false;
	
	/**
	 * Set in onLeaveChannel. It stops onError from sending a second end report and tells
	 * requestHangUp whether to leave the channel or just close.
	 */
	private boolean channelLeft = false;
	
	/**
	 * Turned on by the in-call tick after 1 s for outgoing or 3 s for incoming calls; from then on
	 * each onRtcStats asks the signaling layer for the channel's user count.
	 */
	private boolean peerOnlineCheck = false;
	
	/**
	 * Seconds since the latest startTimer after which the 444 tick ends an outgoing invite or
	 * refuses an incoming one.
	 */
	private int ringTimeoutSeconds = 30;
	
	/**
	 * Outgoing-intent flag: callback calls show answer and refuse buttons, and answering reports
	 * status through request 331 instead of joining at once.
	 */
	private boolean isCallback = false;
	
	/**
	 * In-call seconds counted by tick 555; stopTimer resets it to 0, so any path that stops the
	 * timer restarts this count.
	 */
	private int elapsedSeconds = 0;
	
	/**
	 * Countdown shown once less than one billing unit of balance remains; at 0 the call is ended,
	 * and onResume restores 60 after a flagged top-up.
	 */
	private int remainingTipSeconds = 60;
	
	/**
	 * Copied from elapsedSeconds on each in-call tick but not cleared by stopTimer, so onError and
	 * the gift balance check still see the last count.
	 */
	private int billedSeconds = 0;
	
	/**
	 * 1 for callback calls and 0 otherwise; it goes with every event report and with
	 * reportCallStatus.
	 */
	private int callMode = 0;
	
	/**
	 * True while an outgoing invite rings; it enables the hang-up countdown in tick 444, and a
	 * failed reply 331 clears it.
	 */
	private boolean waitingForPeer = false;
	
	/**
	 * Number of ringing ticks during which the hang-up button stays disabled; each 444 tick shows
	 * the value and then decrements it.
	 */
	private int countdownSeconds = 10;
	
	/**
	 * Sent inside the invite extra; reply 501 overwrites it with 1 or 0 depending on the boolean
	 * it carries.
	 */
	private int videoEnabled = MyApplication.isDefaultConfig() ? 1 : 0;

	public ChatSingleCallActivity() {
		
		//设置自定义礼物视图
		presentRecordAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			// Returning true tells SimpleAdapter the view is already bound, which skips its
			// default binding: text views get the string, and drawee views load it as an image
			// URI.
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view instanceof TextView) {
					((TextView) view).setText(textRepresentation);
				}
				if (view instanceof SimpleDraweeView) {
					((SimpleDraweeView) view).setImageURI(Uri.parse(textRepresentation));
				}
				return true;
			}

		});
		
	}
	
	/**
	 * The RTC SDK calls these off the main thread, so each handler that touches views or call
	 * flags re-posts through runOnUiThread and does nothing once the activity is finishing.
	 */
	private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
		
		//加入回调
		@Override
		public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
			Logger.log(StringHelper.get(""), StringHelper.get(""));
			// Marks the call joined, tells signaling about the channel and re-applies the mute
			// state, since the user may have toggled it before the engine joined.
			runOnUiThread(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						joined = true;
						SignalingService.agoraApi.channelJoin(channel);
						rtcEngine.muteLocalAudioStream(muted);
						// A hang-up that arrived while joining wins: the call is flagged ended and
						// torn down at once, so no in-call layout or billing timer starts.
						if(hangUpRequested) {
							Logger.log(StringHelper.get(""), StringHelper.get(""));
							ended = true;
							requestHangUp(null);
						}else {
							if (callType == 1001) {//来电
								EventTracker.trackIncomingCallConnected();
							} else if (callType == 1002) {
								if (isCallback) {
									EventTracker.trackCallbackConnected();
								} else {
									EventTracker.trackOutgoingCallConnected();
								}
							}
							Logger.log(StringHelper.get(""), StringHelper.get(""));
							// The ringing timer was already stopped by stopAllMedia on the answer
							// and onCallRejected paths, so startTimer(true) here owns the only
							// timer.
							showInCallLayout();
							startTimer(true);
							logCallEvent(2, 2, System.currentTimeMillis(), 0, callMode);
						}
					}
				}

			});
		}

		@Override
		public void onRejoinChannelSuccess(String s, int i, int i1) {

		}

		
		//失败回调
		@Override
		public void onError(final int err) {
			Logger.log(StringHelper.get(""),StringHelper.get("") + err);
			runOnUiThread(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						// Skipped once the channel has been left, because onLeaveChannel has
						// already sent the end report; calls flagged ended report zero seconds.
						if (channelLeft == false) {
							logCallEvent(2, 4, System.currentTimeMillis(), !ended?billedSeconds:0, callMode);
						}
						hangUpView.setEnabled(true);
						closeCall();
					}
				}
			});
		}
		
		//离开回调
		@Override
		public void onLeaveChannel(final IRtcEngineEventHandler.RtcStats stats) {
			Logger.log(StringHelper.get(""), StringHelper.get(""));
			runOnUiThread(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						// Leaving the RTC channel is mirrored to signaling, and the timer stops so
						// billing ticks end with the audio.
						SignalingService.agoraApi.channelLeave(channelId);
						channelLeft = true;
						stopTimer();
						// Only calls that connected normally write a local call-record message
						// with the SDK's total duration and set the stored flag that onResume uses
						// to recompute the talk allowance.
						if (!ended) {
							//发送通话记录
							SharedPrefs.saveBoolean(StringHelper.get(""), true);
							insertCallMessage(StringHelper.get(""), TextMessage.obtain(StringHelper.get("") + formatDuration((long) stats.totalDuration)), user.getUserId() + "", user.getUserId() + "");
							logCallEvent(2, 4, System.currentTimeMillis(), stats.totalDuration, callMode);
						} else {
							logCallEvent(2, 4, System.currentTimeMillis(), 0, callMode);
						}
					}
				}

			});
		}

		@Override
		public void onUserJoined(int uid, int elapsed) {
			Logger.log(StringHelper.get(""), StringHelper.get(""));
		}

		//离开回调
		@Override
		public void onUserOffline(final int uid, final int reason) {
			Logger.log(StringHelper.get(""), StringHelper.get(""));
			runOnUiThread(new Runnable() {
				public void run() {
					// Only a peer that dropped out (USER_OFFLINE_DROPPED) ends the call here;
					// other offline reasons do nothing in this handler.
					if (!isFinishing()) {
						//异常退出
						if (reason == Constants.USER_OFFLINE_DROPPED) {
							endCall();
						}
					}
				}
			});
		}

		@Override
		public void onUserMuteAudio(int uid, final boolean muted) {
			Logger.log(StringHelper.get(""), StringHelper.get(""));
			runOnUiThread(new Runnable() {
				public void run() {
					if (isFinishing()) {
						
					}
				}
			});
		}

		@Override
		public void onRtcStats(final IRtcEngineEventHandler.RtcStats stats) {
			// Called repeatedly by the SDK during a call; each call sends an event report and,
			// once peerOnlineCheck is on, a channel user-count query.
			Logger.log(StringHelper.get(""), StringHelper.get("") + stats);
			runOnUiThread(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						logCallEvent(1, 2, System.currentTimeMillis(), 0, callMode);
						if(peerOnlineCheck) {
							SignalingService.agoraApi.channelQueryUserNum(channelId);
						}
					}
				}
			});
		}

		//音频路由变化
		@Override
		public void onAudioRouteChanged(final int routing) {
			Logger.log(StringHelper.get(""), StringHelper.get("") + routing);
			runOnUiThread(new Runnable() {
				public void run() {
					if (isFinishing()) {
					}
				}
			});
		}

		//连接中断
		@Override
		public void onConnectionInterrupted() {
			Logger.log(StringHelper.get(""), StringHelper.get(""));
			runOnUiThread(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						// An interruption ends the invite through signaling instead of leaving the
						// channel directly.
						showToast(StringHelper.get(""));
						endCall();
					}
				}
			});
		}

		//连接丢失
		@Override
		public void onConnectionLost() {
			Logger.log(StringHelper.get(""), StringHelper.get(""));
			runOnUiThread(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						// A lost connection leaves the RTC channel; onLeaveChannel then writes the
						// record and sends the end report.
						leaveChannel();
					}
				}
			});
		}
		
	};
	
	/**
	 * Created on the main thread during construction, so messages run on the main looper: codes
	 * 101 to 108 come from clicks, 444 and 555 from the timer, and 666 closes the screen.
	 */
	private Handler uiHandler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//1、静音
			case 101:
				// The assignment flips the flag and passes the new value to the engine in one
				// step; the icon then mirrors it.
				rtcEngine.muteLocalAudioStream(muted = !muted);
				if (muted) {
					muteIcon.setImageResource(R.drawable.btn_mute_pressed);
				} else {
					muteIcon.setImageResource(R.drawable.btn_mute_normal);
				}
				break;
				//2、挂断
			case 102:
				// Before the channel is joined, hang-up cancels the outgoing invite; without an
				// agora record there is nothing to cancel, so the screen closes after a second.
				if (!joined) {
					if (agora != null) {
						SignalingService.agoraApi.channelInviteEnd(agora.getChannelId(), agora.getCalleeId(), 0);
					} else {
						showToast(StringHelper.get(""));
						uiHandler.sendEmptyMessageDelayed(666, 1000);
						hangUpView.setEnabled(false);
					}
				} else {
					//主动挂断
					endCall();
				}
				//网络异常
				if(!NetworkUtil.isNetworkAvailable(getHostActivity())) {
					// This check runs after either branch above, so with no network the screen is
					// closed one second later even when an end was just requested.
					showToast(StringHelper.get(""));
					uiHandler.sendEmptyMessageDelayed(666, 1000);
				}
				break;
			case 103:
				rtcEngine.setEnableSpeakerphone(speakerOn = !speakerOn);
				if (speakerOn) {
					handFreeIcon.setImageResource(R.drawable.btn_hf_pressed);
				} else {
					handFreeIcon.setImageResource(R.drawable.btn_hf_normal);
				}
				break;
				
			case 104:
				//检查网络异常
				if (!NetworkUtil.isNetworkAvailable(getHostActivity())) {
					showToast(StringHelper.get(""));
					uiHandler.sendEmptyMessageDelayed(666, 1000);
				}
				// A refused callback cancels the agora invite, while a refused incoming call
				// declines the invite by channel and peer and reports event 2/3.
				if (isCallback) {
					EventTracker.trackCallbackRefused();
					if (agora != null) {
						SignalingService.agoraApi.channelInviteEnd(agora.getChannelId(), agora.getCalleeId(), 0);
					} else {
						showToast(StringHelper.get(""));
						uiHandler.sendEmptyMessageDelayed(666, 1000);
					}
				} else {
					SignalingService.agoraApi.channelInviteRefuse(channelId, peerId, 0, "");
					logCallEvent(2, 3, System.currentTimeMillis(), 0, callMode);
					// tryMarkEndHandled returns false only on its first call in this activity, so
					// only the first end path shows its toast.
					if (!tryMarkEndHandled()) {
						showToast(StringHelper.get(""));
					}
					uiHandler.sendEmptyMessageDelayed(666, 1000);
				}
				refuseView.setEnabled(false);
				break;
			case 105:
				//检查网络异常
				if (!NetworkUtil.isNetworkAvailable(getHostActivity())) {
					showToast(StringHelper.get(""));
					uiHandler.sendEmptyMessageDelayed(666, 1000);
				}
				if(SignalingHelper.isPluginReady()) {
					// Answering needs a balance of at least one minute's price; otherwise the
					// balance branch below routes to VIP, quick pay or recharge.
					if (MyApplication.currentUser.getCharm() >= MyApplication.userDataConfig.getPricePerMinute()) { //余额充足
						if (isCallback) {
							EventTracker.trackCallbackAnswered();
							// The callback answer restarts the ringing timer, so the ring timeout
							// counts again from now while request 331 sets up the invite.
							stopTimer();
							cancelVibrator();
							startTimer(false);
							reportCallStatus(user.getMode(), callMode);
						} else {
							//如果挂断
							if (hangUpRequested) {
								// The peer hung up before the answer was processed, so the invite
								// is declined instead of joined.
								Logger.log(StringHelper.get(""), StringHelper.get(""));
								ended = true;
								SignalingService.agoraApi.channelInviteRefuse(channelId, peerId, 0, "");
								logCallEvent(2, 3, System.currentTimeMillis(), 0, callMode);
								if (!tryMarkEndHandled()) {
									showToast(StringHelper.get(""));
								}
								uiHandler.sendEmptyMessageDelayed(666, 1000);
							} else {
								//接听
								Logger.log(StringHelper.get(""), StringHelper.get(""));
								// The ringtone, timer and vibration are stopped before the
								// microphone probe and the join, which also clears the timer that
								// join success replaces.
								stopAllMedia();
								initRtcEngine();
								// Joins only when the probe reads real audio; otherwise the invite
								// is ended and the user is told.
								if (canRecordAudio()) {
									joinChannel(channelId);
									SignalingService.agoraApi.channelInviteAccept(channelId, peerId, 0);
								} else {
									endCall();
									showToast(StringHelper.get(""));
								}
							}
						}
						
						answerView.setEnabled(false);
					} else {
						// Re-enabled so the user can tap answer again after topping up.
						answerView.setEnabled(true);
						EventTracker.trackBalanceNotEnough();
						if (!MyApplication.hasMembership() && MyApplication.userDataConfig != null) {
							// Non-members with a loaded config get the VIP screen when guide mode
							// is 1 and the stored flag is set, or when guide mode is 2; otherwise
							// quick pay mode 1 opens quick pay. Every other case shows recharge
							// dialog type 2.
							if ((MyApplication.userDataConfig.getVipGuideMode() == 1 && SharedPrefs.isFlagSet(StringHelper.get(""))) || MyApplication.userDataConfig.getVipGuideMode() == 2) {
								showToast(StringHelper.get(""));
								openActivity(VipActivity.class);
							} else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {
								openActivityWithExtra(QuickPayFcoinActivity.class, StringHelper.get(""), Integer.valueOf(1));
							} else {
								showRechargeDialog(2);
							}
						} else {
							showRechargeDialog(2);
						}
					}
				}else {
					// When the signaling plugin is not ready, the invite is declined if the API
					// exists, and the screen closes one second later.
					showToast(StringHelper.get(""));
					if(SignalingService.agoraApi != null) {
						SignalingService.agoraApi.channelInviteRefuse(channelId, peerId, 0, "");
					}
					logCallEvent(2, 3, System.currentTimeMillis(), 0, callMode);
					uiHandler.sendEmptyMessageDelayed(666, 1000);
					answerView.setEnabled(false);
				}
				break;
			case 106:
				EventTracker.trackBalanceNotEnough();
				if (!MyApplication.hasMembership() && MyApplication.userDataConfig != null) {
					if ((MyApplication.userDataConfig.getVipGuideMode() == 1 && SharedPrefs.isFlagSet(StringHelper.get(""))) || MyApplication.userDataConfig.getVipGuideMode() == 2) {
						showToast(StringHelper.get(""));
						openActivity(VipActivity.class);
					} else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {
						openActivityWithExtra(QuickPayFcoinActivity.class, StringHelper.get(""), Integer.valueOf(1));
					} else {
						showRechargeDialog(2);
					}
				} else {
					showRechargeDialog(2);
				}
				break;
			case 107:
				showPresentPopup();
				break;
			case 108:
				presentPopup.dismiss();
				try {
					if (user != null) {
						if(billedSeconds != 0) {
							// Balance left after the started billing units. Example: balance 100,
							// billed 61 s, billing unit 60 s, price 10 gives ceil(1.02) = 2 units,
							// so 80 left, and a gift priced 90 is refused.
							double fee = MyApplication.currentUser.getCharm() - Math.ceil(((double) billedSeconds / MyApplication.userDataConfig.getBillingSeconds()))
									* MyApplication.userDataConfig.getPricePerMinute();
							if (fee < selectedPresent.getPrice()) {
								showToast(StringHelper.get(""));
								return;
							}
						}
						sendPresent(user.getUserId(), peerId, selectedPresent.getId());
					}
				} catch (Exception e) {
					// Any failure here, such as no selected gift, clears the selection and is only
					// logged.
					selectedPresent = null;
					Logger.log(TAG, e.toString());
				}
				break;
			case 444:
				// Ringing tick: shows the countdown and keeps hang-up disabled until
				// countdownSeconds reaches 0, then switches to the enabled button.
				lastTickMillis = System.currentTimeMillis();
				if (waitingForPeer && countdownSeconds > 0) {
					hangUpView.setEnabled(false);
					remindInfoView
							.setText(StringHelper.get("") + (countdownSeconds--) + StringHelper.get(""));
					hangUpView.setCompoundDrawables(null, dropDrawableNormal, null, null);
				} else {
					hangUpView.setEnabled(true);
					remindInfoView.setText(StringHelper.get(""));
					hangUpView.setCompoundDrawables(null, dropDrawable, null, null);
				}
				//自动挂断
				if ((lastTickMillis - startTimeMillis) / 1000 >= ringTimeoutSeconds) {
					// Once 30 s have passed since startTimer, an outgoing invite is ended, and an
					// incoming one is declined, reported and closed. Each later tick repeats this
					// check until the timer stops.
					if (callType == 1002 && agora != null) {
						SignalingService.agoraApi.channelInviteEnd(agora.getChannelId(), agora.getCalleeId(), 0);
					} else if (callType == 1001 && user != null) {
						SignalingService.agoraApi.channelInviteRefuse(channelId, peerId, 0, "");
						logCallEvent(2, 3, System.currentTimeMillis(), 0, callMode);
						showToast(StringHelper.get(""));
						uiHandler.sendEmptyMessageDelayed(666, 1000);
					} else {
						showToast(StringHelper.get(""));
						uiHandler.sendEmptyMessageDelayed(666, 1000);
					}
				}
				break;
			case 666:
				closeCall();
				break;
			case 555:
				// Shows the current count and then increments it, so the first tick shows zero
				// seconds and billedSeconds becomes 1.
				timeView.setText("" + formatDuration(elapsedSeconds++));
				billedSeconds = elapsedSeconds;
				if ((callType == 1002 && billedSeconds == 1) || (callType == 1001 && billedSeconds == 3)) {
					peerOnlineCheck = true;
				}
				// Example: allowance 540 s, billing unit 60 s, elapsed 481 gives 59 s left, 0
				// whole units, and 0 is not above 1, so the tip shows. At elapsed 480 it gives 60
				// s, 1 unit, 60 > 1, so the tip stays hidden.
				int leftSeconds = maxTalkSeconds - elapsedSeconds;
				int remainingMinutes = leftSeconds / MyApplication.userDataConfig.getBillingSeconds();
				
				if (remainingMinutes * MyApplication.userDataConfig.getBillingSeconds() > 1) {
					incomingTipsView.setVisibility(View.GONE);
					if (presentPopup != null && presentPopup.isShowing()) {
						updateBalanceText();
					}
				} else {
					incomingTipsView.setVisibility(View.VISIBLE);
					// Counts the tip down once per tick; when it reaches 0 the call is ended
					// through signaling.
					if (remainingTipSeconds > 0) {
						incomingTipsView.setText(Html.fromHtml(StringHelper.get("") + (remainingTipSeconds--)
								+ StringHelper.get("")));
					} else {
						endCall();
					}
				}
				break;
			default:
				break;
			}
		};
	};

	//记录通话事件
	private void logCallEvent(int target, int event, long meanTime, int duration, int mode) {
		// Codes used in this class: 2/1 invite placed, 2/2 joined, 2/3 declined or missed, 2/4
		// ended, and 1/2 for incoming rings and stats. The reply comes back as request 110, which
		// onDataReceived reads as the server's call state.
		if(target == 2 && event == 4) {
			Logger.log(StringHelper.get(""), StringHelper.get("") + duration);
		}
		RequestFactory.submitConditionalOrder(target, event, meanTime, duration, mode).send(getHostActivity(), 110, StringHelper.get(""));
	}

	private void endCall() {
		// Only ends the signaling invite; the RTC channel is left later by requestHangUp when
		// signaling reports onCallEnded or onCallBusy.
		if (callType == 1002 && agora != null) {
			SignalingService.agoraApi.channelInviteEnd(agora.getChannelId(), agora.getCalleeId(), 0);
		} else if (callType == 1001) {
			SignalingService.agoraApi.channelInviteEnd(channelId, peerId, 0);
		}
	}
	
	/**
	 * 格式化时间
	 * @param seconds 秒
	 * @return 返回格式化时间
	 */
	public String formatDuration(long seconds) {
		// Example: 3725 s gives 0 days, 1 hour, 62 - 60 = 2 minutes and 5 seconds, so the
		// three-field format is used; 125 s gives 0 hours, so the two-field minutes and seconds
		// format is used.
		long days = Math.round(seconds) / 86400;
		long hours = (Math.round(seconds) / 3600) - (24 * days);
		long minutes = (Math.round(seconds) / 60) - (24 * 60 * days) - (60 * hours);
		long seconds2 = Math.round(seconds) % 60;
		String formatted = "";
		// A day prefix is added only from 86400 s on, with one format for exactly one day and
		// another for more.
		if (days == 1) {
			formatted += String.format(StringHelper.get(""), days);
		}
		if (days > 1) {
			formatted += String.format(StringHelper.get(""), days);
		}
		if (hours < 1) {
			return formatted + String.format(StringHelper.get(""), minutes, seconds2);
		} else {
			return formatted + String.format(StringHelper.get(""), hours, minutes, seconds2);
		}
	}

	private void handleIntent(Intent intent) {
		// Sets up the call from the launch intent; outgoing calls that are not callbacks place
		// their ring state and status query here.
		callType = intent.getIntExtra(EXTRA_CALL_TYPE, -1);
		Logger.log(StringHelper.get(""), StringHelper.get(""));
		switch (callType) {
			case 1001:
				channelId = intent.getStringExtra(StringHelper.get(""));
				peerId = intent.getStringExtra(StringHelper.get(""));
				try {
					// On a parse error the user stays null, and the mode switch below needs a
					// user.
					user = ResponseParser.parseUser(new JSONObject(intent.getStringExtra(StringHelper.get(""))));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				vibrateOnce();
				logCallEvent(1, 2, System.currentTimeMillis(), 0, callMode);
				// Only mode 1 gets the incoming answer layout and caller details.
				switch (user.getMode()) {
					case 1:
						EventTracker.trackIncomingCall();
						showAnsweredLayout();
						bindCallerInfo(user);
						break;
					default:
						break;
				}
				break;
			case 1002:
				user = (User) intent.getSerializableExtra(StringHelper.get(""));
				isCallback = intent.getBooleanExtra(StringHelper.get(""), false);
				callMode = isCallback?1:0;
				if (user != null) {
					switch (user.getMode()) {
						case 1:
							bindCallerInfo(user);
							if (isCallback) {
								EventTracker.trackCallbackReceived();
								vibrateOnce();
								showAnsweredLayout();
							} else {
								EventTracker.trackOutgoingCall();
								showRingingLayout();
								waitingForPeer = true;
								// A plain outgoing call takes its invite record from the intent,
								// starts the hang-up countdown and asks signaling for the callee's
								// status.
								agora = (Agora) intent.getSerializableExtra(StringHelper.get(""));
								channelId = agora.getChannelId();
								peerId = agora.getCalleeId();
								logCallEvent(2, 1, System.currentTimeMillis(), 0, callMode);
								SignalingService.agoraApi.queryUserStatus(agora.getCalleeId());
							}
							break;
						default:
							break;
					}
				}
				break;
			default:
				break;
		}
	}
	
	//加入声网频道
	private void joinChannel(String p_voiceId) {
		// An empty channel id does nothing. Otherwise the channel is joined with a token signed
		// over the channel and a time-based uid, and the result arrives in onJoinChannelSuccess.
		if (!TextUtils.isEmpty(p_voiceId)) {
			String token = "";
			int uid = (int) (System.currentTimeMillis() / 1000);
			int ts = new Random().nextInt();
			long salt = 0;
			try {
				token = RequestSigner.sign(StringHelper.get(""), StringHelper.get(""), p_voiceId, uid, ts, salt, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(!TextUtils.isEmpty(token)) {
				// The last argument is the optional uid; passing 0 lets the SDK assign one.
				rtcEngine.joinChannel(token, p_voiceId, "", (int) salt);
			}else {
				// A signing failure leaves the token empty, so the invite is ended instead of
				// joining without a token.
				endCall();
			}
		}
	}

	//离开频道
	private void leaveChannel() {
		if (rtcEngine != null) {
			rtcEngine.leaveChannel();
		}
	}
	
	//检测是否有权限
	private boolean canRecordAudio() {
		// Probes the microphone by recording 8 kHz mono 16-bit PCM. It returns true only if
		// recording starts and a blocking read returns data, and it releases the recorder on every
		// path.
		int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audioRecord = null;
		byte[] bytes = new byte[640];
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
			audioRecord.startRecording();
		} catch (Exception e) {
			if (audioRecord != null) {
				audioRecord.release();
			}
			return false;
		}
		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			if (audioRecord != null) {
				audioRecord.stop();
				audioRecord.release();
			}
			return false;
		}
		// 640 bytes is 320 samples, or 40 ms at 8000 samples per second.
		int realRead = audioRecord.read(bytes, 0, 640);
		if (realRead <= 0) {
			if (audioRecord != null) {
				audioRecord.stop();
				audioRecord.release();
			}
			return false;
		} else {
			if (audioRecord != null) {
				audioRecord.stop();
				audioRecord.release();
			}
			return true;
		}
	}
	
	// asset路径、是否循环、完成、错误
	private void playAsset(String string, boolean loop, MediaPlayer.OnCompletionListener onCompletionListener,
			MediaPlayer.OnErrorListener onErrorListener) {
		// Releases any previous player first, so at most one sound plays; prepare runs
		// synchronously on the calling thread before start.
		stopPlayer();
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = getAssets().openFd(string);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mediaPlayer.setLooping(loop);
			mediaPlayer.setOnCompletionListener(onCompletionListener);
			mediaPlayer.setOnErrorListener(onErrorListener);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void closeCall() {
		// finish runs first, and its override releases the wake lock and dismisses the popup; the
		// timer and vibration are then stopped.
		finish();
		stopTimer();
		cancelVibrator();
	}

	private void vibrateOnce() {
		// hasVibrator exists only from Honeycomb, so older versions vibrate without the check; -1
		// means the pattern does not repeat.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (vibrator.hasVibrator()) {
				vibrator.vibrate(new long[] {}, -1);
			}
		} else {
			vibrator.vibrate(new long[] {}, -1);
		}
	}

	private void cancelVibrator() {
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}

	private void startTimer(boolean earlyZero) {
		// true posts the in-call tick 555 and false the ringing tick 444. Each call records a new
		// start time for the ring timeout.
		startTimeMillis = System.currentTimeMillis();
		timer = new Timer();
		timerTask = new TimerTask() {
			public void run() {
				if (!earlyZero) {
					uiHandler.sendEmptyMessage(444);
				}else {
					uiHandler.sendEmptyMessage(555);
				}
			}
		};
		// Runs at once and then every 1000 ms on the Timer's own thread; the task only posts
		// messages to the main-thread handler.
		timer.schedule(timerTask, 0, 1000);
	}

	private void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Resets the in-call count, so stopping and restarting the timer shows time from zero.
		elapsedSeconds = 0;
	}

	private void stopAllMedia() {
		stopPlayer();
		stopTimer();
		cancelVibrator();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user it opens login and finishes before touching any view.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startLogin(getHostActivity(), ChatSingleCallActivity.class);
			ChatSingleCallActivity.this.finish();
		}else {
			// With no network the screen closes at once, before the layout, ringtone or timer are
			// set up.
			if(!NetworkUtil.isNetworkAvailable(this)) {
				showToast(StringHelper.get(""));
				ChatSingleCallActivity.this.finish();
				return;
			}
			setContentView(R.layout.yh_voip_call_video_voice);
			// Keeps the display on for the whole call; onBackPressed clears this flag.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			vibrator = getSystemService(Vibrator.class);
			playAsset(ringtoneAsset, true, null, null);
			startTimer(false);
			bindViews();
			// The listener is registered before handleIntent, so replies to the signaling calls
			// made there reach this activity.
			SignalingManager.getInstance().setListener(this);
			handleIntent(getIntent());
			if(SignalingHelper.isAgoraReady()) {
				// The talk allowance is computed only when the engine side reports ready;
				// otherwise it stays 0 until a later recompute.
				maxTalkSeconds = (int) (MyApplication.currentUser.getCharm() / MyApplication.userDataConfig.getPricePerMinute()) * 60;
			}
		}
	}
	
	private void fetchPeerProfile() {
		// Requests the callee's data as request 332, whose success reply sends the call invite.
		if (agora != null) {
			RequestFactory.submitTextRecord(agora.getCalleeId()).send(getHostActivity(), 332, StringHelper.get(""));
		}
	}
	
	//请求发起通话
	private void reportCallStatus(int targetState, int mode) {
		// Sends request 331 only when the plugin is ready and the signaling API exists and reports
		// online state 1; otherwise nothing happens and the ringing timer runs on.
		if(SignalingHelper.isPluginReady() && SignalingService.agoraApi != null
				&& SignalingService.agoraApi.isOnline() == 1) {
			RequestFactory.submitIdPairs(user.getUserId(), targetState, mode).send(getHostActivity(), 331, StringHelper.get(""));
		}
	}
	
	private void initRtcEngine() {
		// Creates the engine once and reuses it; the communication profile suits a two-party voice
		// call.
		if (rtcEngine == null) {
			try {
				rtcEngine = RtcEngine.create(getBaseContext(), StringHelper.get(""), rtcEventHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
			rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
		}
	}

	private void sendInviteUser(String p_channelId, String uid, String string) {
		// Sends the invite with the given extra through the signaling API's channelInviteUser2.
		SignalingService.agoraApi.channelInviteUser2(p_channelId, uid, string);
	}

	private void showAnsweredLayout() {
		// Answer/refuse state: connectedLayout shown, incomingLayout hidden, timer and gift icon
		// hidden, and both answer and refuse enabled.
		incomingLayout.setVisibility(View.INVISIBLE);
		
		connectedLayout.setVisibility(View.VISIBLE);
		remindInfoView.setText(StringHelper.get(""));
		remindInfoView.setVisibility(View.VISIBLE);
		
		timeView.setVisibility(View.INVISIBLE);
		presentView.setVisibility(View.INVISIBLE);
		answerView.setEnabled(true);
		refuseView.setEnabled(true);
	}

	private void showRingingLayout() {
		// Outgoing ringing state: mute, speaker and hang-up are disabled and hidden or greyed;
		// tick 444 re-enables hang-up when the countdown ends.
		incomingLayout.setVisibility(View.VISIBLE);
		connectedLayout.setVisibility(View.INVISIBLE);
		
		muteLayout.setEnabled(false);
		handFreeLayout.setEnabled(false);
		hangUpView.setEnabled(false);
		
		muteLayout.setVisibility(View.INVISIBLE);
		handFreeLayout.setVisibility(View.INVISIBLE);
		remindInfoView.setVisibility(View.VISIBLE);
		
		timeView.setVisibility(View.INVISIBLE);
		presentView.setVisibility(View.INVISIBLE);
		hangUpView.setCompoundDrawables(null, dropDrawableNormal, null, null);
	}

	private void showInCallLayout() {
		// In-call state: the controls become usable and the call timer shows in place of the
		// reminder text.
		incomingLayout.setVisibility(View.VISIBLE);
		connectedLayout.setVisibility(View.INVISIBLE);
		
		muteLayout.setEnabled(true);
		handFreeLayout.setEnabled(true);
		hangUpView.setEnabled(true);
		
		muteLayout.setVisibility(View.VISIBLE);
		handFreeLayout.setVisibility(View.VISIBLE);
		remindInfoView.setVisibility(View.INVISIBLE);
		
		timeView.setVisibility(View.VISIBLE);
		// The gift icon appears only for members on the default config; reply 501 can hide it
		// again.
		presentView.setVisibility(MyApplication.hasMembership() && MyApplication.isDefaultConfig() ? View.VISIBLE : View.INVISIBLE);
		hangUpView.setCompoundDrawables(null, dropDrawable, null, null);
	}

	//填充名称和图像
	private void bindCallerInfo(User p) {
		// Shows the party's tag as the avatar URI after sanitizeScheme, and its signature as the
		// nickname text.
		headerImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(p.getTag())));
		nickNameView.setText(p.getSignature());
	}

	//1、绑定视图
	private void bindViews() {
		headerImage = (SimpleDraweeView) findViewById(R.id.yh_chat_video_voice_call_header_img);
		nickNameView = (TextView) findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
		remindInfoView = (TextView) findViewById(R.id.yh_chat_video_voice_call_remind_info);
		timeView = (TextView) findViewById(R.id.yh_chat_video_voice_call_time);
		
		incomingTipsView = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
		muteIcon = (ImageView) findViewById(R.id.yh_chat_voip_call_mute_iv);
		muteLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_mute);
		hangUpView = (TextView) findViewById(R.id.yh_chat_voip_call_hang_up);
		handFreeIcon = (ImageView) findViewById(R.id.yh_chat_voip_call_hand_free_iv);
		handFreeLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_hand_free);
		
		incomingLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_incoming);
		connectedTipsView = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
		answerView = (TextView) findViewById(R.id.yh_chat_voip_call_answer);
		refuseView = (TextView) findViewById(R.id.yh_chat_voip_call_refuse);
		connectedLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_connected);
		
		presentView = (ImageView) findViewById(R.id.yh_chat_voip_present);
		presentListView = (ListView) findViewById(R.id.yh_chat_voip_present_list);
		
		//设置监视器
		muteLayout.setOnClickListener(new ClickGuard(this, 1000));
		// All call controls send their clicks to onClick, which turns them into handler messages.
		hangUpView.setOnClickListener(new ClickGuard(this, 2000));
		handFreeLayout.setOnClickListener(new ClickGuard(this, 1000));
		answerView.setOnClickListener(new ClickGuard(this, 1000));
		refuseView.setOnClickListener(new ClickGuard(this, 1000));
		incomingTipsView.setOnClickListener(new ClickGuard(this, 500));
		presentView.setOnClickListener(new ClickGuard(this, 1000));
		presentListView.setAdapter(presentRecordAdapter);
		
		
		// Bounds are set from each drawable's minimum size because setCompoundDrawables does not
		// size drawables itself.
		dropDrawable = getResources().getDrawable(R.drawable.btn_drop);
		dropDrawableNormal = getResources().getDrawable(R.drawable.btn_drop_normal);
		dropDrawable.setBounds(0, 0, dropDrawable.getMinimumWidth(), dropDrawable.getMinimumHeight());
		dropDrawableNormal.setBounds(0, 0, dropDrawableNormal.getMinimumWidth(), dropDrawableNormal.getMinimumHeight());

		//是否有权限
		presentView.setVisibility(MyApplication.hasMembership() && MyApplication.isDefaultConfig() ? View.VISIBLE : View.INVISIBLE);
	}
	
	//点击回调
	@Override
	public void onClick(View view) {
		// Handles ids from both the call layout and the gift popup's recharge and give views,
		// which buildPresentPopup also routes here.
		switch (view.getId()) {
		case R.id.jm_conversation_presents_recharge_ll://充值
			openActivityWithExtra(RechargeVoiceActivity.class, StringHelper.get(""), ChatSingleCallActivity.class);
			break;
		case R.id.jm_conversation_presents_give_btn://赠送礼物
			uiHandler.sendEmptyMessage(108);
			break;
		case R.id.yh_chat_voip_bottom_call_incoming_tips:
			uiHandler.sendEmptyMessage(106);
			break;
		case R.id.yh_chat_voip_call_mute://静音
			uiHandler.sendEmptyMessage(101);
			break;
		case R.id.yh_chat_voip_call_hang_up://挂断
			uiHandler.sendEmptyMessage(102);
			break;
		case R.id.yh_chat_voip_call_hand_free:
			uiHandler.sendEmptyMessage(103);
			break;
		case R.id.yh_chat_voip_present://赠送礼物
			uiHandler.sendEmptyMessage(107);
			break;
		case R.id.yh_chat_voip_call_refuse://拒绝
			uiHandler.sendEmptyMessage(104);
			break;
		case R.id.yh_chat_voip_call_answer://接听
			uiHandler.sendEmptyMessage(105);
			break;
		}
	}
	
	private void showRechargeDialog( final int type) {
		// Only type 2 opens the voice recharge screen; either button dismisses the dialog.
		final GiftPayDialog dialog = new GiftPayDialog(getHostActivity(), type);
		dialog.setOnDialogClickListener(new GiftPayDialog.OnDialogClickListener() {
			
			@Override
			public void onConfirm() {
				switch (type) {
				case 2:
					openActivityWithExtra(RechargeVoiceActivity.class, StringHelper.get(""), Integer.valueOf(1));
					dialog.dismiss();
					break;
				}
				dialog.dismiss();
			}
			
			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Wake lock and keyguard handling is repeated on every resume, but the null checks in
		// acquireWakeLock keep it to one lock each.
		acquireWakeLock();
		//是否加钱
		if(SharedPrefs.getBoolean(StringHelper.get(""), false)) {
			if(SignalingHelper.isAgoraReady()) {
				maxTalkSeconds = (int) (MyApplication.currentUser.getCharm() / MyApplication.userDataConfig.getPricePerMinute()) * 60;
				remainingTipSeconds = 60;
				SharedPrefs.saveBoolean(StringHelper.get(""), false);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageHelper.onPagePause(this, null, StringHelper.get(""), PageHelper.mode);
	}
	
	@Override
	public void finish() {
		// Releases the locks and closes the gift popup before finishing, so each close path,
		// closeCall included, cleans these up.
		releaseWakeLock();
		if(presentPopup != null) {
			presentPopup.dismiss();
		}
		super.finish();
	}
	
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager powerManager = getSystemService(PowerManager.class);
			// A dim screen lock with wake-up turns the screen on for an incoming call; it is
			// acquired only if none is held.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
			wakeLock.acquire();
		}
		
		if(keyguardLock == null) {
			KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
			// The keyguard is disabled only when the device is currently locked, and that lock is
			// kept for releaseWakeLock.
			if(keyguardManager.inKeyguardRestrictedInputMode()) {
				keyguardLock = keyguardManager.newKeyguardLock(getClass().getCanonicalName());
				keyguardLock.disableKeyguard();
			}
		}
	}
	
	private void releaseWakeLock() {
		// Releases only a held lock and nulls the field, so a later resume can acquire a fresh
		// one.
		if(wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		
		if(keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Consumes the BACK key-down so the key does not reach the default handling during a call.
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// Finishes without sending any signaling end, after clearing keep-screen-on.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
		// Destroys the static engine instance and unregisters from signaling before stopping the
		// sound, timer and vibration.
		RtcEngine.destroy();
		rtcEngine = null;
		SignalingManager.getInstance().setListener(null);
		stopAllMedia();
		PageHelper.onPageDestroy(this, PageHelper.mode);
		super.onDestroy();
	}
	
	@Override
	public void onConnectionLost(int requestCode) {
		// Reported with request code 110, the call-event report, this ends the invite.
		if (requestCode == 110) {
			endCall();
		}
	}
	
	//网络请求回调
	@Override
	public void onDataReceived(ApiResponse obj, int requestCode) {
		// Replies are dispatched by the request code given when sending: 110 event report, 120
		// refresh, 331 status, 332 peer data, 501 gift list and 502 gift send.
		JSONObject resp = obj.getJson();
		switch (requestCode) {
		case 110:
			if (resp.optInt(StringHelper.get("")) == 0) {
				agora = ResponseParser.parseAgoraWithId(obj.getJson());
				int state = agora.getStatus();
				// Server states 3, 4 and 5 end the invite, but only when no other end path has run
				// yet.
				if (state == 3 || state == 4 || state == 5) {
					if (!tryMarkEndHandled()) {
						endCall();
					}
				}
				//刷新余额
				if (state == 1 || state == 5) {
					RequestFactory.submitListQuery().send(getHostActivity(), 120, StringHelper.get(""));
				}
			} else {
				endCall();
			}
			break;
		case 120:
			if(resp.optInt(StringHelper.get("")) == 0) {
				MyApplication.updateLocation(resp.optDouble(StringHelper.get("")), resp.optDouble(StringHelper.get("")));
				if(SignalingHelper.isAgoraReady()) {
					maxTalkSeconds = (int) (MyApplication.currentUser.getCharm() / MyApplication.userDataConfig.getPricePerMinute()) * 60;
				}
			}
			break;
		case 331:
			// Success with flag 1 starts ringing on a new invite, as handleIntent does for a plain
			// outgoing call; any other flag fails the call and closes the screen.
			if (resp.optInt(StringHelper.get("")) == 0) {
				if (resp.optInt(StringHelper.get("")) == 1) {
					agora = ResponseParser.parseAgora(obj.getJson());
					// A caller equal to the callee is rejected and the screen closes one second
					// later.
					if (TextUtils.equals(agora.getCallerId(), agora.getCalleeId())) {
						showToast(StringHelper.get(""));
						uiHandler.sendEmptyMessageDelayed(666, 1000);
					} else {
						//成功
						EventTracker.trackCallApplySuccess();
						showRingingLayout();
						waitingForPeer = true;
						channelId = agora.getChannelId();
						peerId = agora.getCalleeId();
						logCallEvent(2, 1, System.currentTimeMillis(), 0, callMode);
						SignalingService.agoraApi.queryUserStatus(agora.getCalleeId());
					}
				}else{
					EventTracker.trackCallApplyFailed();
					waitingForPeer = false;
					showToast(StringHelper.get(""));
					uiHandler.sendEmptyMessageDelayed(666, 1000);
				}
				// This value is applied only when the reply carries it.
				if(!resp.isNull(StringHelper.get(""))) {
					MyApplication.updateLocation(null, resp.optDouble(StringHelper.get("")));
				}
			} else {
				showToast(StringHelper.get(""));
				logCallEvent(2, 4, System.currentTimeMillis(), 0, callMode);
				uiHandler.sendEmptyMessageDelayed(666, 1000);
			}
			break;
		case 332:
			// Sends the invite only if both the user and the invite record are still present.
			if (resp.optInt(StringHelper.get("")) == 0 && user != null && agora != null) {
				sendCallInvite(user, agora);
			}
			break;
		case 501:
			dismissLoadingDialog();
			if (resp.optInt(StringHelper.get("")) == 0) {
				// The boolean decides whether gifts are offered: true builds and shows the popup
				// from a non-empty list, while false hides the gift icon.
				if(resp.optBoolean(StringHelper.get(""))) {
					videoEnabled = 1;
					List<Present> presents = ResponseParser.parsePresentList(resp);
					if(presents != null && presents.size() > 0) {
						buildPresentPopup(presents);
						showPresentPopup();
					}
				}else {
					videoEnabled = 0;
					presentView.setVisibility(View.INVISIBLE);
				}
			} else {
				showToast(obj.getJson().optString(StringHelper.get("")));
			}
			break;
		case 502:
			dismissLoadingDialog();
			if (resp.optInt(StringHelper.get("")) == 0) {
				// After a successful charge, the gift message goes to the peer and the allowance
				// is recomputed from the new balance.
				if (selectedPresent != null) {
					sendCallRecordMessage(selectedPresent.getId(), selectedPresent.getName(), selectedPresent.getImageUrl(), selectedPresent.getCount(), selectedPresent.getPrice());
				}
				MyApplication.updateLocation(null, resp.optDouble(StringHelper.get("")));
				if(SignalingHelper.isAgoraReady()) {
					maxTalkSeconds = (int) (MyApplication.currentUser.getCharm() / MyApplication.userDataConfig.getPricePerMinute()) * 60;
				}
			} else {
				showToast(obj.getJson().optString(StringHelper.get("")));
				selectedPresent = null;
			}
			break;
		}
	}
	
	//向对方发送通话邀请
	private void sendCallInvite(User user, Agora agora) {
		// Packs both parties' profile fields, the image host and videoEnabled into one extra
		// string for the invite on agora's channel.
		String extra = ChatMessageFactory.buildInviteExtra(user.getMode(), MyApplication.currentUser.getUserId(),
				MyApplication.currentUser.getSignature(), MyApplication.currentUser.getGender(),
				MyApplication.currentUser.getAge(), MyApplication.currentUser.getTag(), MyApplication.getImageHost(),
				user.getUserId(), user.getSignature(), user.getGender(), user.getAge(), user.getTag(),
				MyApplication.getImageHost(), videoEnabled);
		sendInviteUser(agora.getChannelId(), agora.getCalleeId(), extra);
	}
	
	//向本地会话插入通话记录
	private void insertCallMessage(String type, TextMessage message, String targetId, String senderId) {
		// Tags the message with the given type in its JSON extra; if building the JSON fails, the
		// extra is null. The message is inserted into the local private conversation.
		String extra;
		try {
			extra = new JSONObject().put(StringHelper.get(""), type).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			extra = null;
		}
		message.setExtra(extra);
		RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, senderId, message, null);
	}
	
	//首次调用返回false，之后返回true
	private boolean tryMarkEndHandled() {
		// Every end path (refuse, missed, hang-up, server state) calls this, so whichever runs
		// first shows its toast or sends its request.
		boolean handled = true;
		if (!endHandled) {
			endHandled = true;
			handled = false;
		}
		return handled;
	}
	
	@Override
	public void onLogout(String arg0) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
	}
	
	//自定义信令回调
	@Override
	public void onConnectionRestored(int arg0) {
		// A restored signaling connection leaves the RTC channel, as onAudioChanged and
		// onNetworkChanged also do.
		Logger.log(StringHelper.get(""), StringHelper.get(""));
		runOnUiThread(new Runnable() {
			public void run() {
				leaveChannel();
			}
		});
	}
	
	@Override
	public void onStatusChanged(int arg0, int arg1) {
	}
	
	public void onAudioChanged(int arg0) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
		runOnUiThread(new Runnable() {
			public void run() {
				leaveChannel();
			}
		});
	}

	@Override
	public void onCallAccepted(String variable, String arg1, int arg2, String arg3) {
		// Only logs; joining is started by onCallRejected and by the answer path.
		Logger.log(StringHelper.get(""), StringHelper.get(""));
	}
	
	@Override
	public void onMessageReceived(String arg0, String arg1, int arg2) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
	}
	
	@Override
	public void onCallBusy(String arg0, String arg1, int arg2, String arg3) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
		runOnUiThread(new Runnable() {
			public void run() {
				// Busy and ended signals both go through requestHangUp with their own toast text.
				requestHangUp(StringHelper.get(""));
			}
		});
	}
	
	@Override
	public void onCallCanceled(String arg0, String arg1, int arg2, String arg3) {

	}
	
	@Override
	public void onCallEnded(String arg0, String arg1, int arg2) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
		runOnUiThread(new Runnable() {
			public void run() {
				requestHangUp(StringHelper.get(""));
			}
		});
	}
	
	//结束通话，未加入频道时直接关闭页面
	private void requestHangUp(String tip) {
		// Sets hangUpRequested first so that a join finishing later tears itself down. Before
		// joining, the screen closes after one second; after joining, the channel is left, or the
		// screen closes if the channel is already left.
		hangUpRequested = true;
		stopAllMedia();
		if (!joined) {
			if (!tryMarkEndHandled()) {
				showToast(tip);
				logCallEvent(2, 4, System.currentTimeMillis(), 0, callMode);
			}
			uiHandler.sendEmptyMessageDelayed(666, 1000);
		} else {
			if (!tryMarkEndHandled()) {
				showToast(tip);
			}
			if (!channelLeft) {
				leaveChannel();
			} else {
				uiHandler.sendEmptyMessageDelayed(666, 1000);
			}
		}
	}
	
	@Override
	public void onCallMissed(String arg0, String arg1, int arg2, String arg3) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
		runOnUiThread(new Runnable() {
			public void run() {
				// A missed call always reports 2/3 and closes one second later; only the first end
				// path shows the toast.
				if (!tryMarkEndHandled()) {
					showToast(StringHelper.get(""));
				}
				logCallEvent(2, 3, System.currentTimeMillis(), 0, callMode);
				uiHandler.sendEmptyMessageDelayed(666, 1000);
			}
		});
	}

	@Override
	public void onCallRejected(final String channel, String uid, int arg2, String arg3) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
		runOnUiThread(new Runnable() {
			public void run() {
				// Unless a hang-up is pending, it silences the ringing and joins the voice channel
				// named in the callback after the microphone probe. A pending hang-up marks the
				// call ended instead.
				if (!hangUpRequested) {
					stopAllMedia();
					showToast(StringHelper.get(""));
					initRtcEngine();
					if (canRecordAudio()) {
						joinChannel(channel);
					} else {
						endCall();
						showToast(StringHelper.get(""));
					}
				} else {
					Logger.log(StringHelper.get(""), StringHelper.get(""));
					ended = true;
					requestHangUp(null);
				}
			}
		});
	}
	
	@Override
	public void onCallRequest(String arg0, String arg1, int arg2, int arg3, String arg4) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
		runOnUiThread(new Runnable() {
			public void run() {
				logCallEvent(2, 4, System.currentTimeMillis(), 0, callMode);
			}
		});
	}
	
	@Override
	public void onCallResult(String arg0, String arg1, int arg2, String arg3, String arg4, String arg5) {
	}
	
	@Override
	public void onChannelError(String arg0) {
	}
	
	@Override
	public void onChannelLeft(String arg0) {
	}
	
	@Override
	public void onChannelJoined(final String channel, final String query) {
		Logger.log(StringHelper.get(""), StringHelper.get("") + query);
		runOnUiThread(new Runnable() {
			public void run() {
				// One query value sends the invite at once; any other value fetches the peer's
				// data first, and the invite goes out on reply 332.
				if (TextUtils.equals(StringHelper.get(""), query)) {
					if (user != null) {
						if (agora != null) {
							sendCallInvite(user, agora);
						}
					}
				}else {
					fetchPeerProfile();
				}
			}
		});
	}
	
	@Override
	public void onInviteReceived(String arg0, int arg1, String arg2) {
	}
	
	@Override
	public void onInviteStatus(String arg0, int arg1, final int state) {
		Logger.log(StringHelper.get(""), StringHelper.get("") + state);
		runOnUiThread(new Runnable() {
			public void run() {
				// Any invite state other than 2 ends the invite.
				if (state != 2) {
					endCall();
				}
			}
		});
	}
	
	
	@Override
	public void onNetworkChanged(int arg0) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
		runOnUiThread(new Runnable() {
			public void run() {
				leaveChannel();
			}
		});
	}
	
	@Override
	public void onPeerKicked(String arg0, int arg1) {
	}
	
	@Override
	public void onPeerOffline(String arg0, int arg1) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
		runOnUiThread(new Runnable() {
			public void run() {
				if (!isFinishing()) {
					// The hang-up button is disabled before closing so it cannot send another
					// request during shutdown.
					hangUpView.setEnabled(false);
					closeCall();
				}
			}
		});
	}
	
	@Override
	public void onPeerOnline(String arg0, int arg1) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
	}
	
	@Override
	public void onPeerTimeout(String arg0, int arg1) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
	}
	
	@Override
	public void onUserMuted(String arg0, int arg1) {
		Logger.log(StringHelper.get(""), StringHelper.get(""));
	}
	
	@Override
	public void onReconnecting(int arg0) {

	}
	
	//点击将部分礼物顺序填充至布局中
	private void showPresentPopup() {
		// The first tap fetches the gift list (request 501), and its reply builds and shows the
		// popup. Later taps reset the selection, measure once and show the cached popup.
		if (presentPopup == null) {
			startCallRequest(2, 501);
		} else {
			refreshPresentSelection();
			if (popupHeight == 0) {
				// measure(0, 0) means unspecified width and height, so the view reports its
				// natural height.
				presentPopup.getContentView().measure(0, 0);
				popupHeight = presentPopup.getContentView().getMeasuredHeight() + presentView.getMeasuredHeight()
						+ AppHelper.dpToPx(this, 12.0F);
			}
			if (!isFinishing()) {
				// The negative offset places the popup above the gift icon. Example: 300 px
				// content, 48 px icon and 12dp at density 3 (36 px) give -384.
				presentPopup.showAsDropDown(presentView, 0, -popupHeight);
			}
		}
	}
	
	//刷新布局中的礼物信息
	private void refreshPresentSelection() {
		updateBalanceText();
		// Each opening reselects the first gift, so an earlier choice is not kept.
		selectedPresent = presentAdapter.getPresent(0);
		presentAdapter.setSelectedPosition(0);
		presentAdapter.notifyDataSetChanged();
	}
	
	private void updateBalanceText() {
		// Uses whole started minutes. Example: balance 100, 61 s elapsed, price 10 gives
		// ceil(1.02) = 2, so 80 shown.
		double coins = MyApplication.currentUser.getCharm() - Math.ceil((elapsedSeconds / 60.0)) * MyApplication.userDataConfig.getPricePerMinute();
		// The balance TextView was stored as the content view's tag by buildPresentPopup.
		String balance = AppHelper.formatDecimal(coins);
		((TextView) presentPopup.getContentView().getTag()).setText(balance);
	}
	
	private void startCallRequest(int GET_GIFT_RESOURCE, int requestCode) {
		// Shows a loading dialog that reply 501 dismisses, and requests the list type given by the
		// first argument.
		showLoadingDialog(StringHelper.get(""));
		RequestFactory.submitIntInfo(GET_GIFT_RESOURCE).send(getHostActivity(), requestCode, StringHelper.get(""));
	}
	
	//构建布局所需的视图
	private void buildPresentPopup(List<Present> presents) {
		// 窗口的宽度为手机屏幕宽，高度为wrap_content
		presentPopup = new PopupWindow(-1, -2);
		View contentView = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
		HorizontalListView giftslistview = (HorizontalListView) contentView.findViewById(R.id.jm_conversation_presents_hlv);// 礼物列表
		TextView presentBalanceView = (TextView) contentView.findViewById(R.id.jm_conversation_presents_coin_tv);
		LinearLayout rechargeLayout = (LinearLayout) contentView.findViewById(R.id.jm_conversation_presents_recharge_ll);
		Button giveButton = (Button) contentView.findViewById(R.id.jm_conversation_presents_give_btn);
		// Starts with the first gift selected, so presents must not be empty; the caller checks
		// this.
		selectedPresent = presents.get(0);
		selectedPresent.setSelected(true);
		// The adapter gets uiHandler, so its views can post the same message codes as the call
		// controls.
		presentAdapter = new PresentListAdapter(this, uiHandler, presents);
		giftslistview.setAdapter(presentAdapter);
		giftslistview.setDividerWidth(AppHelper.dpToPx(this, 10.0F));
		giftslistview.setOnItemClickListener(this);
		rechargeLayout.setOnClickListener(this);
		giveButton.setOnClickListener(this);
		contentView.setTag(presentBalanceView);
		presentPopup.setContentView(contentView);
		// Focusable and outside-touchable, so taps outside the popup dismiss it.
		presentPopup.setFocusable(true);
		presentPopup.setOutsideTouchable(true);
		presentPopup.setBackgroundDrawable(new BitmapDrawable());
	}
	
	//发送礼物的收费接口
	private void sendPresent(long toChatId, String voiceChatId, int plusLimit) {
		// Charges the gift through request 502, whose reply sends the chat message and updates the
		// balance.
		showLoadingDialog(StringHelper.get(""));
		RequestFactory.submitIdTextNumber(toChatId, voiceChatId, plusLimit).send(getHostActivity(), 502, StringHelper.get(""));
	}
	
	//向对方发送礼物消息
	private void sendCallRecordMessage(final int imageRes, final String name, final String pluginFee,
			final int durationMinutes, final int viewType) {
		// The caller passes the gift's id, name, image URL, count and price in that order, and all
		// of them go into the text message's JSON extra for the peer.
		TextMessage textMessage = TextMessage.obtain("");
		io.rong.imlib.model.Message rcMessage = io.rong.imlib.model.Message.obtain(String.valueOf(user.getUserId()),
				Conversation.ConversationType.PRIVATE, textMessage);
		try {
			textMessage.setExtra(new JSONObject().put(StringHelper.get(""), StringHelper.get("")).put(StringHelper.get(""), imageRes)
					.put(StringHelper.get(""), name).put(StringHelper.get(""), pluginFee).put(StringHelper.get(""), durationMinutes)
					.put(StringHelper.get(""), viewType).toString());
			rcMessage.setContent(textMessage);
			RongIM.getInstance().sendMessage(rcMessage, null, null, new IRongCallback.ISendMessageCallback() {
				@Override
				public void onAttached(io.rong.imlib.model.Message message) {
				}

				@Override
				public void onSuccess(io.rong.imlib.model.Message message) {
					// Only a confirmed send adds a record row, and its image column takes the
					// pluginFee argument.
					Map<String, String> map = new HashMap<>();
					map.put(StringHelper.get(""), StringHelper.get(""));
					map.put(StringHelper.get(""), pluginFee);
					presentRecords.add(map);
					presentRecordAdapter.notifyDataSetChanged();
				}

				@Override
				public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a gift makes it the selection and redraws the list to mark it.
		selectedPresent = presentAdapter.getPresent(position);
		presentAdapter.setSelectedPosition(position);
		presentAdapter.notifyDataSetChanged();
	}
}
