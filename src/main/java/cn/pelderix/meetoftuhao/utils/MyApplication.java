/*
 * Holds the process-wide state for the app as public static fields: the logged-in user and their
 * config, cached lookup tables, resource-id maps, device info and a stack of open activities.
 * onCreate restores the saved user, fills the caches, sends startup broadcasts, starts a
 * background service and sets up the Rong IM client, and it does most of this only in the main
 * process. initRongListeners and connectRongIm connect to IM and install the listeners for
 * messages, clicks, user info and sending. Login data goes to disk through saveUserData and is
 * wiped by logout2. exitApp ends every tracked activity and then kills the process.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AcceptPeople;
import cn.pelderix.meetoftuhao.bean.AppSettings;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateItem;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.UserSaveData;
import cn.pelderix.meetoftuhao.listener.ChatListener;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.base.view.floating.manager.FloatWindowManager;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.message.provider.ConversationTemplate;
import cn.pelderix.meetoftuhao.module.message.provider.MessageExtensionModule;
import cn.pelderix.meetoftuhao.module.message.provider.RichContentProvider;
import cn.pelderix.meetoftuhao.module.message.provider.TextMessageProvider;
import cn.pelderix.meetoftuhao.module.message.push.ChatLimiter;
import cn.pelderix.meetoftuhao.module.message.push.MessageCommandHandler;
import cn.pelderix.meetoftuhao.module.message.push.TimedMessageHandler;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;
import frame.http.HttpRequester;
import frame.storage.AssetReader;
import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;
import frame.upload.RequestParams;
import frame.image.BitmapUtils;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIM.ConversationBehaviorListener;
import io.rong.imkit.RongIM.ConversationListBehaviorListener;
import io.rong.imkit.RongIM.UserInfoProvider;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient.ConnectCallback;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OnReceiveMessageListener;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 整个应用的配置类,为了方便引用应用的变量
 */
@SuppressLint("NewApi") 
public class MyApplication extends FrameApplication{
	public static String pendingAction = null;
	public static boolean startupFlag = true;
	
	/**  发送统计记录的标识*/
	public static boolean sendAnalytics = false;
	/** 本地的外置储存路径 */
	public static String externalDir;
	public static String externalDirCache;
	public static String externalDirTemp;
	/** 用于保存当前设备的屏幕及设备信息 */
	public static ScreenInfo deviceInfo;
	/**
	 * Built once when the class loads, with every element coming from StringHelper.lookup; the
	 * array has 13 elements.
	 */
	public static String[] tabTitles = { StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
		StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("") };
	/**
	 * Also 13 elements, but index 0 is a literal and not a lookup result, so its value differs
	 * from tabTitles[0].
	 */
	public static String[] tabTitlesAlt = { "", StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
		StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("") };
	/**
	 * 18 elements, each resolved through StringHelper.lookup when the class loads.
	 */
	public static String[] tagNames = { StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
		StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
		StringHelper.lookup(""), StringHelper.lookup("") };
	/**
	 * 30 elements, each resolved through StringHelper.lookup when the class loads.
	 */
	public static String[] themeNames = { StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
		StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
		StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
		StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("") };
	/**
	 * 34 elements, each resolved through StringHelper.lookup when the class loads.
	 */
	public static String[] optionNames = { StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
		StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
		StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
		StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
		StringHelper.lookup(""), StringHelper.lookup("") };
	
	/** jsonDataCache */
	public static HashMap<String, String[]> jsonDataMap;
	/** assetCacheA */
	public static HashMap<String, String[]> listDataA;
	/** assetCacheB */
	public static HashMap<String, String[]> listDataB;
	/**
	 * Set by saveJumpMall, which also writes the value to ObjectStore.
	 */
	public static JumpMall jumpMall;
	public static Dynamic currentDynamic;
	public static Dynamic selectedDynamic;
	public static User viewedUser;
	public static ConcurrentHashMap<Long, Dynamic> dynamicCache = null;
	/** 缓存用户信息 */
	public static ConcurrentHashMap<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();
	public static User otherUser;
	/** 当前登录的用户数据 */
	public static User currentUser;
	
	/** 缓存分类图标 */
	public static HashMap<Integer, Integer> categoryIcons;
	/** 缓存分类图标 */
	public static HashMap<Integer, Integer> categoryIconsSmall;
	/** 缓存分类图标 */
	public static HashMap<Integer, Integer> categoryIconsPressed;
	/** 缓存分类图片 */
	public static HashMap<Integer, Integer> categoryPictures;
	/** 缓存默认图片 */
	public static HashMap<Integer, Integer> defaultPictures;
	/** 应用上下文引用 */
	private static MyApplication instance2;
	/** 推广渠道ID */
	private static String channelId;
	
	public static Boolean firstRun = true;
	public static AppSettings appSettings = new AppSettings();
	/**
	 * A Vector, so single add/get calls are synchronized; loops over it are not.
	 */
	public static Vector<Goods> goodsList = new Vector<Goods>();
	/** Activity页面栈管理 */
	private static LinkedList<Activity> activityStack = new LinkedList<Activity>();
	private static LinkedList<Activity> activityHistory = new LinkedList<Activity>();

	/**
	 * onCreate replaces this with the saved config, falling back to a new instance when the saved
	 * one is null, so after startup it is non-null whenever saved data existed.
	 */
	public static UserDataConfig userDataConfig = new UserDataConfig();       //存用户基本设置
	
	public static String sessionToken;
	
	private static AcceptPeople acceptPeople = null;
	
	private static AppointmentMessage appointmentMessage = null;
	
	public static Class startClass=null;
	public static Class endClass=null;
	public static String nextTag;
	/** 约会列表的状态 */
	public static DateItem dateListState = new DateItem();
	public static String promotionCode;

	/**
	 * Returns null until onCreate has run in the main process; other processes never assign it, so
	 * static helpers that call getInstance2() there get null.
	 */
	public static MyApplication getInstance2() {
		return instance2;
	}
	
	/**
	 * Runs once per process. Paths and the AdHelper init run in every process; the saved-user
	 * restore, caches, broadcasts and service start run only in the main process; IM setup runs in
	 * the main process or in one other named process.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Each path is the app's external files directory with a looked-up suffix appended by
		// string concatenation.
		externalDir  =  getExternalFilesDir(null)+StringHelper.lookup("");
		externalDirCache  =  getExternalFilesDir(null)+StringHelper.lookup("");
		externalDirTemp  =  getExternalFilesDir(null)+StringHelper.lookup("");
		
		// This can be null when no running process matches this pid, and then both equals checks
		// below are false.
		String processName = getRunningProcessName(getApplicationContext());
		
		
		// The process name equals the package name only in the default (main) process.
		if(getApplicationInfo().packageName.equals(processName)) {
	    	long start = System.currentTimeMillis();
			// Saves the startup time as a string so that other code can read it later.
			SharedPrefs.saveString(StringHelper.lookup(""), "" + start);
			instance2 = this;
			
			// Restores the user and config saved by saveUserData. A null read leaves currentUser
			// null and keeps the default userDataConfig.
			ObjectStore<UserSaveData> store = new ObjectStore<UserSaveData>();
			UserSaveData userObject = store.read(StringHelper.lookup(""));
			if (null != userObject) {
				currentUser = userObject.user;
				userDataConfig = userObject.config;
				if (null == userDataConfig){
					userDataConfig = new UserDataConfig();
				}
			}
			
			// The resource-id maps are filled here, so they are null in processes that skip this
			// block.
			initDeviceInfo();
			initCategoryIcons();
			initCategoryIconsSmall();
			initCategoryIconsPressed();
			initCategoryPictures();
			initDefaultPictures();

			// Logs how many milliseconds the restore and init steps took.
			long end2 = System.currentTimeMillis();
			Logger.log(StringHelper.lookup(""), "" + (end2 - start));
			
			// Sent only when a saved user was restored.
			if (MyApplication.currentUser != null) {
				Intent intent = new Intent(this, Receiver.class);
				intent.setAction(StringHelper.lookup(""));
				sendBroadcast(intent);
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			} 
			
			// The default is true, so this broadcast goes out on every start until the flag is
			// explicitly stored as false.
			if (SharedPrefs.getBoolean3(StringHelper.lookup(""), true)) {
				Intent intent = new Intent(this, Receiver.class);
				intent.setAction(StringHelper.lookup(""));
				sendBroadcast(intent);
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			}
			// The default is false, so the background service is started on every start until the
			// flag is stored as true.
			if (!SharedPrefs.getBoolean3(StringHelper.lookup(""), false)) {
				Intent intent = new Intent(this, MyBackService.class);
				intent.setAction(StringHelper.lookup(""));
				intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
				startService(intent);
			}
		}
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + processName);
		// The IM SDK and its vendor push channels are set up in the main process and in one other
		// process whose name comes from a lookup.
		if (getApplicationInfo().packageName.equals(processName) || StringHelper.lookup("").equals(processName)) {
			//小米推送
			RongPushClient.registerMiPush(this, StringHelper.lookup(""), StringHelper.lookup(""));
  			//华为推送
			RongPushClient.registerHWPush(this);
			RongIM.init(this);
			// Looks for the SDK's DefaultExtensionModule and swaps it for MessageExtensionModule.
			// If the list is null or has no default module, the custom module is not registered at
			// all.
			List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
			IExtensionModule defaultModule = null;
			if (moduleList != null) {
				for (IExtensionModule module:moduleList) {
					if (module instanceof DefaultExtensionModule) {
						defaultModule = module;
						break;
					}
				}
				if (defaultModule != null) {
					RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
					RongExtensionManager.getInstance().registerExtensionModule(new MessageExtensionModule());
				}
			}

			// Listeners are installed at startup only when a user was restored; after a later
			// login, initRongListeners has to be called separately.
			if (MyApplication.currentUser != null) {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				initRongListeners();
			}			
		}
		// Runs in every process, after any IM setup.
		AdHelper.init(this);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
		AdHelper.attachBase(base);
	}

	/**
	 * 此方法用来获取当前应用的进程名称
	 */
	public static String getRunningProcessName(Context context) {
		// Scans the running processes for the one whose pid matches this process. Returns null
		// when the ActivityManager is unavailable or when no entry matches.
		int id = Process.myPid();
		ActivityManager manager = context.getSystemService(ActivityManager.class);
		if (null != manager){
			for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
				if (process.pid == id) {
					return process.processName;
				}
			}
		}
		return null;
	}

	/**
	 * 初始化列表数据A
	 */
	public static HashMap<String, String[]> loadListDataA() {
		// Lazy and not synchronized. loadAssetMap returns an empty map on failure, so a failed
		// load is cached as empty and is never retried.
		if (null != listDataA) {
			return listDataA;
		}

		listDataA = loadAssetMap(StringHelper.lookup(""));
		return listDataA;
	}

	/**
	 * 初始化列表数据B
	 */
	public static HashMap<String, String[]> loadListDataB() {
		// Same lazy caching as loadListDataA, but it parses through loadAssetMapAlt; a failed load
		// is cached as an empty map.
		if (null != listDataB) {
			return listDataB;
		}

		listDataB = loadAssetMapAlt(StringHelper.lookup(""));
		return listDataB;
	}

	
	/**
	 * Read from the Umeng analytics channel config the first time and cached after that. It needs
	 * getInstance2() to be set, so call it only after onCreate in the main process.
	 */
	public static String getChannelId() {
		if (null == channelId) {
			channelId = com.umeng.analytics.AnalyticsConfig.getChannel(MyApplication.getInstance2());
		}
		return channelId;
	}

	/**
	 * Null when nobody is logged in; otherwise the user's id, which can itself be null.
	 */
	public static Long getCurrentUserId() {
		return null == currentUser ? null : currentUser.getUserId();
	}

	/**
	 * String concatenation turns a null id into the text "null", so with no user this returns
	 * "null"; for id 42 it returns "42".
	 */
	public static String getRequestSuffix() {
		return "" + getCurrentUserId();
	}

	public static Long getUid() {
		return getCurrentUserId();
	}

	public static String getToken() {
		return getSavedToken();
	}

	public static String getCity() {
		return getSavedLocation();
	}

	public static String getProvince() {
		return getSavedRegion();
	}

	/**
	 * Each getter below reads one string preference under its own looked-up key through
	 * SharedPrefs.getString3.
	 */
	public static String getDistrict() {
		return SharedPrefs.getString3(StringHelper.lookup(""));
	}

	public static String getCityCode() {
		return SharedPrefs.getString3(StringHelper.lookup(""));
	}

	public static String getLatitude() {
		return SharedPrefs.getString3(StringHelper.lookup(""));
	}

	public static String getLongitude() {
		return SharedPrefs.getString3(StringHelper.lookup(""));
	}

	public static String getSavedToken() {
		return SharedPrefs.getString3(StringHelper.lookup(""));
	}

	public static String getSavedPhone() {
		return SharedPrefs.getString3(StringHelper.lookup(""));
	}

	public static String getSavedNickname() {
		return SharedPrefs.getString3(StringHelper.lookup(""));
	}


	public static String getSavedAvatarUrl() {
		return SharedPrefs.getString3(StringHelper.lookup(""));
	}

	public static String getSavedLocation() {
		return SharedPrefs.getString3(StringHelper.lookup(""));
	}

	public static String getSavedRegion() {
		return SharedPrefs.getString3(StringHelper.lookup(""));
	}

	
	/**
	 * Reads a long preference; the default for a missing key depends on SharedPrefs.getLong2.
	 */
	public static long getSavedLong() {
		return SharedPrefs.getLong2(StringHelper.lookup(""));
	}

	public static void saveUserId(Long id) {
		SharedPrefs.saveLong(StringHelper.lookup(""), id);
	}

	public static String getSavedString() {
		return SharedPrefs.getString3(StringHelper.lookup(""));
	}

	/**
	 * Overwrites the single preference that getSavedString reads back.
	 */
	public static void saveString(String source) {
		SharedPrefs.saveString(StringHelper.lookup(""), source);
	}

	
	public static String getImageHost() {
		return StringHelper.lookup("");
	}

	/**
	 * Same cached map as loadListDataA, so both callers share one instance.
	 */
	public static HashMap<String, String[]> loadProvinceData() {
		return loadListDataA();
	}

	/**
	 * 重新初始化应用
	 */
	public static void relaunchLoading(Activity activity) {
		// If the current page is already the loading page, relaunching would loop, so the app
		// exits through exitApp instead.
		if (activity instanceof LoadingActivity) {
			// 如果loading页面的话,直接简单的退出程序
			activity.finish();
			exitApp(activity);
		} else {
			// 否则重新打开loading页面并结束当前页面
			SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
			Intent intent = new Intent(activity, LoadingActivity.class);
			intent.putExtra(StringHelper.lookup(""), true);
			// CLEAR_TOP together with SINGLE_TOP reuses an existing LoadingActivity in the task:
			// the activities above it are finished and it receives the intent in onNewIntent
			// instead of being recreated.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	
	/**
	 * Returns the user's remark field, or null when nobody is logged in.
	 */
	public static String getCurrentUserName() {
		return null == currentUser ? null : currentUser.getRemark();
	}



	/**
	 * Connects with the current user's phone value as the connect argument. A null currentUser
	 * throws inside the try and is only logged, so callers get no error signal.
	 */
	public static void connectRongIm() {
		// 连接融云
		try {
			RongIM.connect(currentUser.getPhone(), new ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				}

				@Override
				public void onSuccess(Object userid) {
					// The SDK hands the user id over as an Object, and it is cast to String here.
					String uid = (String)userid;
					onConnected(uid);
				}
				
				// Installs the listeners only after a successful connect, so each successful
				// connect sets them again.
				public void onConnected(String uid) {
					Logger.log(StringHelper.lookup(""), StringHelper
									.lookup(""));
					// Signaling starts only when its plugin reports that it is ready.
					if (SignalingHelper.isPluginReady()) {
						SignalingHelper.startSignaling(getInstance2(), uid);
					}
					RongIM.setOnReceiveMessageListener(new OnReceiveMessageListener() {

						@Override
						public boolean onReceived(Message message, int left) {
							boolean notifyUI = true;
							if (TextUtils.equals(message.getObjectName(), StringHelper.lookup(""))) {
								MessageCommandHandler.handleCommand(message, (CommandMessage) message.getContent());
								return false;
							} 
							// Builds the sender-comparison string from the logged-in id; for id
							// 1001 this is "1001".
							String selfUid = "" + currentUser.getUserId().longValue();
							if (!TextUtils.equals(message.getSenderUserId(), selfUid)) {
								Logger.log(StringHelper.lookup(""), StringHelper.lookup("")
										+ message.getSenderUserId());
								if(TimedMessageHandler.dispatchMessage(message, left)) {
									return notifyUI;
								}
								SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
								ChatMessageHelper.processIncomingMessage(message);
							}

							// 向UI层发出监听器消息通知
							Intent intent = new Intent(StringHelper.lookup(""));
							getInstance2().sendBroadcast(intent);

							return false;
						}
					});
					RongIM.setConnectionStatusListener(new ConnectionStatusListener() {
						@Override
						public void onChanged(ConnectionStatus connectionStatus) {
							// Only the CONNECTED state is forwarded; other states are ignored.
							if (connectionStatus == ConnectionStatus.CONNECTED) {
								ChatListener.getInstance().onConnected();
							}
						}
					});

					// Covers private conversations only. Each change stores the total in
					// preferences and then redraws the floating window, which reads it from there.
					RongIM.getInstance().addUnReadMessageCountChangedObserver(
									new IUnReadMessageObserver() {
										@Override
										public void onCountChanged(int count) {
											SharedPrefs.saveInt(StringHelper.lookup(""), count);
											FloatWindowManager.updateWindow(FloatWindowManager.floatWindow);
										}
									}, ConversationType.PRIVATE);
					
					// A stored action of 1 inserts a notice into the customer-service
					// conversation, and 2 also pins that conversation to the top. The key is
					// removed whatever its value, so the action runs on one connect only.
					if (SharedPrefs.hasKey(StringHelper.lookup(""))) {
						int action = SharedPrefs.getInt3(StringHelper.lookup(""));
						if (action == 1) {
							InformationNotificationMessage msg = InformationNotificationMessage.obtain(StringHelper.lookup(""));
							RongIM.getInstance().insertMessage(ConversationType.CUSTOMER_SERVICE, StringHelper.lookup(""), StringHelper.lookup(""), msg, null);
						} else if (action == 2) {
							//插入一条通知
							InformationNotificationMessage msg = InformationNotificationMessage.obtain(StringHelper.lookup(""));
							RongIM.getInstance().insertMessage(ConversationType.CUSTOMER_SERVICE, StringHelper.lookup(""), StringHelper.lookup(""), msg, null);
							//置顶会话
							RongIM.getInstance().setConversationToTop(ConversationType.CUSTOMER_SERVICE, StringHelper.lookup(""), true, null);
						}
						SharedPrefs.removeKey(StringHelper.lookup(""));
					}
				}

				@Override
				public void onError(ErrorCode errorCode) {
					// Connect errors are only logged; no retry is made here.
					Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				}

			});
		} catch (Exception e) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			e.printStackTrace();
		}
	}
	
	/**
	 * 进行融云必要回调设置
	 */
	public static void initRongListeners() {
		if (null != currentUser && null != currentUser.getPhone() && currentUser.getPhone().length() > 0) {
			connectRongIm();

			RongIM.setConversationBehaviorListener(new ConversationBehaviorListener() {
				@Override
				public boolean onUserPortraitLongClick(final Context arg0,
						final ConversationType arg1, final UserInfo arg2) {
					return false;
				}

				@Override
				public boolean onUserPortraitClick(final Context context, final ConversationType conversationType, final UserInfo userInfo) {
					try {
						if (Long.parseLong(userInfo.getUserId()) <= 10000L) {
							return false;
						}
					} catch (Exception e) {
						return false;
					}
					Intent intent = new Intent();
					if (Long.parseLong(userInfo.getUserId()) == currentUser.getUserId()) {
						intent.setClass(context, MeHomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						context.startActivity(intent);
					} else {
						SharedPrefs.saveLong(StringHelper.lookup(""), Long.parseLong(userInfo.getUserId()));
						intent.setClass(context, OthersHomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						context.startActivity(intent);
					}
					return true;
				}

				@Override
				public boolean onMessageLongClick(final Context context, final View arg1, final Message arg2) {
					return false;
				}

				@Override
				public boolean onMessageLinkClick(final Context context, final String arg1) {
					if ((arg1.startsWith(StringHelper.lookup("")) || arg1.startsWith(StringHelper.lookup("")))
							&& arg1.endsWith(StringHelper.lookup(""))) {
						String filename = StringHelper.lookup("")
								+ arg1.substring(arg1.lastIndexOf(StringHelper.lookup("")) + 1);
						File file = new File(Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
								filename);
						
						// If the file is already downloaded, its app is launched when installed;
						// otherwise the file is installed if it checks as valid. Each branch
						// reports its event through AppInstallUtils.
						if (AppInstallUtils.fileExists(file)) { 
							String packageName = AppInstallUtils.getApkPackageName(context, file.getPath());
							if (!TextUtils.isEmpty(packageName) && AppInstallUtils.isAppInstalled(context,packageName)) {
								AppInstallUtils.launchApp(context, packageName);
								AppInstallUtils.reportLaunch(packageName);
							} else {
								if (AppInstallUtils.isApkValid(context, file.getPath())) {
									AppInstallUtils.installApk(context, Uri.fromFile(file));
									AppInstallUtils.reportInstall(packageName);
								}
							}
						 } else {
							// With no file on disk, the download starts only when the network is
							// available, and a toast shows either way.
							if (NetworkUtil.isNetworkAvailable(context)) {
								AppInstallUtils.downloadApk(context, arg1, file.getName());
								AppInstallUtils.reportDownload(file.getName());
								Toast.makeText(context, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
							 }
						}
						return true;
					}
					return false;
				}

				@Override
				public boolean onMessageClick(final Context context, final View view, final Message message) {
					MessageContent messageContent = message.getContent();
					boolean ret = false;
					String content = null;
					boolean finished = false;
					if (messageContent instanceof TextMessage) { // 消息体内是文字消息
						TextMessage textMessage = (TextMessage) messageContent;
						content = textMessage.getExtra();
					} else if (messageContent instanceof ImageMessage) {

						((ImageMessage) messageContent).getExtra();
					} else if (messageContent instanceof VoiceMessage) {

						((VoiceMessage) messageContent).getExtra();

					} else if (messageContent instanceof RichContentMessage) {

						RichContentMessage richContentMessage = (RichContentMessage) messageContent;
						content = richContentMessage.getExtra();
					}

					// Returns true only when ChatMessageHelper reports that it handled the extra's
					// payload.
					if (null != content && content.length() > 0) {
						finished = ChatMessageHelper.dispatchPushPayload(context, content,
								message);
					}

					if (finished) {
						ret = true;
					}
					return ret;
				}

			});

			RongIM.setConversationListBehaviorListener(
					new ConversationListBehaviorListener() {
						@Override
						public boolean onConversationPortraitLongClick(Context context, ConversationType conversationType,
								String s) {
							return false;
						}

						@Override
						public boolean onConversationPortraitClick(Context context, ConversationType conversationType, String s) {
							try {
								if (Long.parseLong(s) <= 10000L) {
									return false;
								}
							} catch (Exception e) {
								return false;
							}
							Intent intent = new Intent();
							if (Long.parseLong(s) == currentUser.getUserId()) {
								intent.setClass(context, MeHomeActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
								context.startActivity(intent);
							} else {
								SharedPrefs.saveLong(StringHelper.lookup(""), Long.parseLong(s));
								intent.setClass(context, OthersHomeActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
								context.startActivity(intent);
							}
							return true;
						}

						@Override
						public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
							return false;
						}

						@Override
						public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
							return false;
						}
					});
			//设置融云user提供者
			RongIM.setUserInfoProvider(new UserInfoProvider() {	

				@Override
				public UserInfo getUserInfo(String s) {		
					UserInfo userInfo = null;
					
					// For user id 12345, s must be "12345" to match.
					if (null != getCurrentUserId() && ("" + getCurrentUserId()).equals(s)) {
						// 当前用户
						userInfo = new UserInfo("" + currentUser.getUserId(), currentUser.getSignature(),
								Uri.parse(currentUser.getTag()));
					} else if (userInfoCache.containsKey(s)){
						// 已缓存
						userInfo = userInfoCache.get(s);
					} else {
						// 缓存起来
						userInfo = UserInfoDao.find(s);
						if (userInfo != null) {
							userInfoCache.put(s, userInfo);
						} else {
							HttpRequester requester = new HttpRequester();
							RequestParams value = RequestFactory
									.submitNullableText(s);
							JSONObject source = requester.postForm(
									value.getUrl(), value.getHeaders()).getJson();
							// A missing or JSON-null user entry leaves userInfo null, so nothing
							// is cached and a later call asks the network again.
							if (source != null && !source.isNull(StringHelper.lookup(""))) {
								JSONObject user = source
										.optJSONObject(StringHelper.lookup(""));
								String avatarUrl = user.optString(StringHelper.lookup(""));
								String nickname = user.optString(StringHelper.lookup(""));
								userInfo = new UserInfo(s, nickname, Uri.parse(avatarUrl));
								
								UserInfoDao.save(userInfo);
								userInfoCache.put(s, userInfo);
							}
						}
					}
					return userInfo;
				}
			},true);
			
			//消息发送监听器
	        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
                @Override
                public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                    ChatMessageHelper.syncLatestMessages(message);
                    return true;
                }
                @Override
                public Message onSend(Message message) {
                    Message resultMessage = ChatLimiter.applyChatLimit(message);
                    if (null != resultMessage) {
                        return resultMessage;
                    } else {
                        return message;
                    }
                }
	        });
			
			// Registers the custom message templates and conversation template each time this
			// method runs.
			RongIM.registerMessageTemplate(new TextMessageProvider());
			RongIM.registerMessageTemplate(new RichContentProvider());
			RongContext.getInstance().registerConversationTemplate(new ConversationTemplate());
		}
	}
	
	/**
	 * Saves the user and config together as one UserSaveData object through ObjectStore; call it
	 * after changing either one so the change outlives a restart.
	 */
	public static void saveUserData() {
		UserSaveData source = new UserSaveData();
		source.user = currentUser;
		source.config = userDataConfig;
		ObjectStore.save(StringHelper.lookup(""), source);
	}

	/**
	 * 注销用户
	 */
	public static void logout2() {
		currentUser = null;
		ObjectStore.save(StringHelper.lookup(""), new UserSaveData());
		
		try{
			RongIM.getInstance().logout();
			SignalingHelper.stopSignaling();
		}catch(Exception e){
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+e.getMessage());
		}
	}

	/**
	 * 添加Activity到栈
	 */
	public static void addActivity(Activity activity) {
		// No check for duplicates, so adding the same activity twice keeps two entries.
		activityStack.add(activity);
	}

	/**
	 * Activity删除页面
	 */
	public static void removeActivity(Activity activity) {
		// Removes the first matching entry only.
		activityStack.remove(activity);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public static void finishAllActivities() {
		// Empties the stack. Activities that are already finishing are dropped from it without
		// calling finish again.
		while (activityStack.size() != 0) {
			Activity activity = activityStack.poll();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用
	 */
	public static void exitApp(Context context) {
		// Analytics are uploaded only for a logged-in user, and that happens before the process is
		// killed below.
		if (null != currentUser) {
			// 发送统计记录
			Analytics.startUploadService(currentUser, MyApplication.sendAnalytics);
		}
		//清除浮窗
		FloatWindowManager.removeWindow(FloatWindowManager.floatWindow);
		FloatWindowManager.floatWindow = null;
		// Stores this flag as false on exit, so it reads false on the next start.
		SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
		
		finishAllActivities();
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		RongIM.getInstance().disconnect();
		MobclickAgent.onKillProcess(context);
		
		AdHelper.release();

		// Kills the process, so nothing after this call runs; every cleanup step has to come
		// before it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 保留首页，结束所有其他Activity
	 */
	public static void finishActivitiesExceptMain() {
		// Keeps only activities whose exact class is one of these four; subclasses are finished.
		// Finished activities stay in the stack until removeActivity is called for them.
		for (Activity activity:activityStack) {
			if (activity.getClass() == NearbyActivity.class 
					|| activity.getClass() == DateListActivity.class
					|| activity.getClass() == HomeActivity.class
					|| activity.getClass() == MineActivity.class) {
				continue;
			}
			activity.finish();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	/**
	 * Updates the static field and also persists the value through ObjectStore.
	 */
	public static void saveJumpMall(JumpMall jumpMall) {
		MyApplication.jumpMall = jumpMall;
		ObjectStore.save(StringHelper.lookup(""), jumpMall);
	}

	/**
	 * Stores width as the shorter side and height as the longer one, so the values do not depend
	 * on orientation: a 1920x1080 landscape display gives width 1080 and height 1920.
	 */
	private void initDeviceInfo() {
		ScreenInfo deviceInfo = new ScreenInfo();
		/* 获取屏幕显示密度和大小 */
		DisplayMetrics metric = this.getResources().getDisplayMetrics();
		deviceInfo.density = metric.density;
		WindowManager wm = getSystemService(WindowManager.class);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (width < height) {
			deviceInfo.width = width;
			deviceInfo.height = height;
		} else {
			deviceInfo.width = height;
			deviceInfo.height = width;
		}
		Logger.log("", StringHelper.lookup("") + width + StringHelper.lookup("") + height + "  "
				+ metric.density);

		/*
		 * 获取IMEI，IMSI等
		 */
		TelephonyManager telephonyManager = getSystemService(TelephonyManager.class);

		// Without the phone-state permission these calls throw SecurityException, which is logged,
		// and deviceId and subscriberId keep whatever defaults ScreenInfo gives them.
		try {
			deviceInfo.deviceId = telephonyManager.getDeviceId();
			deviceInfo.subscriberId = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + e.getMessage());
		}

		deviceInfo.extraInfo = BitmapUtils.getExtraInfo();

		MyApplication.deviceInfo = deviceInfo;
	}

	/**
	 * 通过JSON数组加载Assets数据表
	 */
	public static HashMap<String, String[]> getJsonDataMap() {
		if (null != jsonDataMap) {
			return jsonDataMap;
		}

		try {
			InputStream source = getInstance2().getAssets().open(StringHelper.lookup(""));
			String context = AssetReader.readString(source)
							.toString();
			JSONObject object = new JSONObject(context);
			HashMap<String, String[]> map = new HashMap<String, String[]>();
			JSONArray levels = object.optJSONArray(StringHelper.lookup(""));
			for (int index = 0; index < levels.length(); index++) {
				JSONObject level = levels.optJSONObject(index);
				JSONArray fields = level.optJSONArray(StringHelper.lookup(""));
				String[] items = new String[fields.length()];
				for (int idx = 0; idx < fields.length(); idx++) {
					// optString converts values that are not strings into text and returns an
					// empty string for a missing index.
					String item = fields.optString(idx);
					items[idx] = item;
				}
				// When two elements have the same key, HashMap.put keeps the later one.
				map.put(level.optString(StringHelper.lookup("")), items);
			}
			jsonDataMap = map;
			return jsonDataMap;
		} catch (Exception ex) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		}
		jsonDataMap = new HashMap<String, String[]>();
		return jsonDataMap;
	}

	/**
	 * 通过JSON数组加载Assets数据表
	 */
	public static HashMap<String, String[]> loadAssetMap(String path) {
		try {
			InputStream source = getInstance2().getAssets().open(path);
			String context = AssetReader.readString(source)
							.toString();
			JSONObject object = new JSONObject(context);
			HashMap<String, String[]> map = new HashMap<String, String[]>();
			JSONArray levels = object.optJSONArray(StringHelper.lookup(""));
			for (int index = 0; index < levels.length(); index++) {
				JSONObject level = levels.optJSONObject(index);
				JSONArray fields = level.optJSONArray(StringHelper.lookup(""));
				String[] items = new String[fields.length()];
				for (int idx = 0; idx < fields.length(); idx++) {
					String item = fields.optString(idx);
					items[idx] = item;
				}
				map.put(level.optString(StringHelper.lookup("")), items);
			}
			return map;
		} catch (Exception ex) {
		}
		return new HashMap<String, String[]>();
	}

	/**
	 * 通过JSON数组加载Assets数据表
	 */
	public static HashMap<String, String[]> loadAssetMapAlt(String path) {
		try {
			InputStream source = getInstance2().getAssets().open(path);
			String context = AssetReader.readString(source)
							.toString();
			JSONObject object = new JSONObject(context);
			HashMap<String, String[]> map = new HashMap<String, String[]>();
			JSONArray levels = object.optJSONArray(StringHelper.lookup(""));
			for (int index = 0; index < levels.length(); index++) {
				JSONObject level = levels.optJSONObject(index);
				JSONArray fields = level.optJSONArray(StringHelper.lookup(""));
				String[] items = new String[fields.length()];
				for (int idx = 0; idx < fields.length(); idx++) {
					String item = fields.optString(idx);
					items[idx] = item;
				}
				map.put(level.optString(StringHelper.lookup("")), items);
			}
			return map;
		} catch (Exception ex) {
		}
		return new HashMap<String, String[]>();
	}

	/**
	 * 17 entries, keyed 0–11 and 13–17. Key 12 is absent, so get(12) returns null, and assigning
	 * that to an int throws NullPointerException.
	 */
	private void initCategoryIcons() {
		HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();
		maps.put(0, R.drawable.icon_custom);
		maps.put(1, R.drawable.icon_dining);
		maps.put(2, R.drawable.icon_movie);
		maps.put(3, R.drawable.icon_ktv);
		maps.put(4, R.drawable.icon_sport);
		maps.put(5, R.drawable.icon_game);
		maps.put(6, R.drawable.icon_bar);
		maps.put(7, R.drawable.icon_travel);
		maps.put(8, R.drawable.icon_savor);
		maps.put(9, R.drawable.icon_show);
		maps.put(10, R.drawable.icon_study);
		maps.put(11, R.drawable.icon_skill);
		maps.put(13, R.drawable.icon_shopping);
		maps.put(14, R.drawable.icon_play);
		maps.put(15, R.drawable.icon_holiday);
		maps.put(16, R.drawable.icon_beauty_health);
		maps.put(17, R.drawable.icon_adventure);
		categoryIcons = maps;
	}
	
	/**
	 * Same keys and the same drawables as categoryIcons.
	 */
	private void initCategoryIconsSmall() {
		HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();
		maps.put(0, R.drawable.icon_custom);
		maps.put(1, R.drawable.icon_dining);
		maps.put(2, R.drawable.icon_movie);
		maps.put(3, R.drawable.icon_ktv);
		maps.put(4, R.drawable.icon_sport);
		maps.put(5, R.drawable.icon_game);
		maps.put(6, R.drawable.icon_bar);
		maps.put(7, R.drawable.icon_travel);
		maps.put(8, R.drawable.icon_savor);
		maps.put(9, R.drawable.icon_show);
		maps.put(10, R.drawable.icon_study);
		maps.put(11, R.drawable.icon_skill);
		maps.put(13, R.drawable.icon_shopping);
		maps.put(14, R.drawable.icon_play);
		maps.put(15, R.drawable.icon_holiday);
		maps.put(16, R.drawable.icon_beauty_health);
		maps.put(17, R.drawable.icon_adventure);
		categoryIconsSmall = maps;
	}
	
	/**
	 * Same keys as categoryIcons: 0–11 map to pressed button drawables and 13–17 to date-state
	 * drawables.
	 */
	private void initCategoryIconsPressed() {
		HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();
		maps.put(0, R.drawable.btn_class_icon_custom_pressed);
		maps.put(1, R.drawable.btn_class_icon_dining_pressed);
		maps.put(2, R.drawable.btn_class_icon_movie_pressed);
		maps.put(3, R.drawable.btn_class_icon_ktv_pressed);
		maps.put(4, R.drawable.btn_class_icon_sport_pressed);
		maps.put(5, R.drawable.btn_class_icon_game_pressed);
		maps.put(6, R.drawable.btn_class_icon_bar_pressed);
		maps.put(7, R.drawable.btn_class_icon_travel_pressed);
		maps.put(8, R.drawable.btn_class_icon_savor_pressed);
		maps.put(9, R.drawable.btn_class_icon_show_pressed);
		maps.put(10, R.drawable.btn_class_icon_study_pressed);
		maps.put(11, R.drawable.btn_class_icon_skill_pressed);
		maps.put(13, R.drawable.icon_state_date_shopping);
		maps.put(14, R.drawable.icon_state_date_play);
		maps.put(15, R.drawable.icon_state_date_holiday);
		maps.put(16, R.drawable.icon_state_date_beauty_health);
		maps.put(17, R.drawable.icon_state_date_adventure);
		categoryIconsPressed = maps;
	}

	/**
	 * Same 17 keys as categoryIcons, with 12 absent.
	 */
	private void initCategoryPictures() {
		HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();
		maps.put(0, R.drawable.pic_custom1);
		maps.put(1, R.drawable.pic_dining);
		maps.put(2, R.drawable.pic_movie);
		maps.put(3, R.drawable.pic_ktv);
		maps.put(4, R.drawable.pic_sport);
		maps.put(5, R.drawable.pic_game);
		maps.put(6, R.drawable.pic_bar);
		maps.put(7, R.drawable.pic_travel);
		maps.put(8, R.drawable.pic_savor);
		maps.put(9, R.drawable.pic_show);
		maps.put(10, R.drawable.pic_study);
		maps.put(11, R.drawable.pic_skill);
		maps.put(13, R.drawable.pic_shopping);
		maps.put(14, R.drawable.pic_play);
		maps.put(15, R.drawable.pic_holiday);
		maps.put(16, R.drawable.pic_beauty_health);
		maps.put(17, R.drawable.pic_adventure);
		categoryPictures = maps;
	}
	
	/**
	 * Three entries, keyed 0–2.
	 */
	private void initDefaultPictures() {
		HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();
		maps.put(0, R.drawable.pic_custom1);
		maps.put(1, R.drawable.pic_custom2);
		maps.put(2, R.drawable.pic_custom3);
		defaultPictures = maps;
	}

	/**
	 * Falls back to 100 when package info cannot be read.
	 */
	public int getVersionCode() {
		int versionCode;
		try {
			PackageInfo packageInfo = getPackageManager()
					.getPackageInfo(this.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			versionCode = 100;
		}
		return versionCode;
	}

	/**
	 * Falls back to an empty string when package info cannot be read.
	 */
	public String getVersionName() {
		String versionName;
		try {
			PackageInfo packageInfo = getPackageManager()
					.getPackageInfo(this.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}
	
	/**
	 * 判断当前用户是否为付费用户
	 * */
	public static boolean isPremiumUser() {
		// True when status is 0 or marital is above 0; status 1 with marital 2 gives true.
		// currentUser must be non-null, because it is dereferenced with no check.
		return (currentUser.getStatus() != null && currentUser.getStatus() == 0) || (currentUser.getMarital() != null && currentUser.getMarital() > 0);
	}
	
	/**
	 * 判断当前用户是否为会员
	 * */
	public static boolean hasMembership() {
		// Null-safe: false when nobody is logged in or marital is null or at most 0.
		return currentUser != null &&  (currentUser.getMarital() != null && currentUser.getMarital() > 0);
	}
	
	public static boolean isVip() {
		return hasMembership();
	}

	public static boolean isGiftHidden() {
		// These flag getters read userDataConfig directly and need it to be non-null.
		return userDataConfig.isHideEnabled();
	}

	public static boolean isVoiceCallEnabled() {
		return userDataConfig.isSingleCallEnabled();
	}

	public static boolean hasFreeReply() {
		return userDataConfig.isFreeReplyEnabled();
	}

	public static boolean isCloakroomClosed() {
		// Defaults to false when the preference was never stored.
		return SharedPrefs.getBoolean3(StringHelper.lookup(""), false);
	}

	/**
	 * 判断当前等级配置需求是否为默认状态
	 * */
	public static boolean isDefaultConfig() {
		// False both when userDataConfig is null and when the level cap is non-zero.
		return userDataConfig != null && userDataConfig.getLevelCap() == 0;
	}
	
	/**
	 *更新位置
	 * */
	public static void updateLocation(Double lng, Double lat) {
		// Null and NaN values are skipped one at a time, but the user is saved either way:
		// updateLocation(NaN, 31.2) sets only charm and still calls saveUserData. currentUser must
		// be non-null.
		if (lng != null && !Double.isNaN(lng)) {
			currentUser.setWealth(lng);
		}
		if (lat != null && !Double.isNaN(lat)) {
			currentUser.setCharm(lat);
		}
		saveUserData();
	}

}
