/*
 * Runs analytics reporting in the background for three intent actions: a device-ID report, an
 * upload of the stored microspot records with the user and login state, and a single event built
 * according to which channel list holds AppInfo.channel. Each action sends a RequestParams with
 * its own request code (110, 114 to 118), and onResult uses that code to pick the handling.
 * Analytics.useAltRecord is shared state: it is set true just before the 114 upload and set back
 * to false by onResult or by onStateChanged for 114. Replies to 110 and 115 also store a boolean
 * flag in SharedPrefs.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.analytics.LocalMicrospot;
import frame.analytics.config.AppInfo;
import frame.analytics.config.ParamNames;
import frame.analytics.upload.AnalyticsEvents;
import frame.http.RequestDispatcher;
import frame.storage.Logger;
import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

import java.util.Arrays;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MyBackService extends BaseService {

	/**
	 * Although marked deprecated, this action is still handled in onHandleIntent, where it sends
	 * the device report under request code 110.
	 */
	@Deprecated
	public static final String ACTION_REPORT_INIT = StringHelper.lookup("");
	public static final String ACTION_REPORT_MICROSPOT = StringHelper.lookup("");

	public static final String ACTION_REPORT_EVENT = StringHelper.lookup("");

	private final String TAG = StringHelper.lookup("");

	/**
	 * The class name is passed to BaseService as this worker's name.
	 */
	public MyBackService() {
		super(MyBackService.class.getName());
		Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.log(TAG,StringHelper.lookup(""));
		// A null intent matches no branch, but the closing log line still runs.
		if (intent != null) {
			if (TextUtils.equals(intent.getAction(), ACTION_REPORT_INIT)) {
				// The report is built only from the device ID; onResult saves a preference flag
				// for it only when the reply code is 200.
				RequestParams params = AnalyticsEvents.reportSimple(MyApplication.deviceInfo.deviceId);
				sendRequest(params, 110,StringHelper.lookup(""));
			} else if (TextUtils.equals(intent.getAction(), ACTION_REPORT_MICROSPOT)) {
				User user = (User) intent.getSerializableExtra(StringHelper.lookup(""));
				// If the extra is missing, the login flag defaults to true.
				boolean isUserLogin = intent.getBooleanExtra(StringHelper.lookup(""), true);
				LocalMicrospot microspot = Analytics.loadMicrospot();
				// The upload is sent only when stored records exist, and useAltRecord is raised
				// first so it stays true until the 114 reply or state change clears it.
				if (microspot != null && microspot.getEventCount() > 0) {
					Analytics.useAltRecord = true;
					RequestParams params = AnalyticsEvents.reportUser(user, isUserLogin, microspot.getRecords());
					sendRequest(params, 114,StringHelper.lookup(""));
				} else {
					Logger.log(TAG,StringHelper.lookup(""));
				}
			} else if (TextUtils.equals(intent.getAction(), ACTION_REPORT_EVENT)) {
				// Events need a non-empty device ID, so nothing is sent before one is known.
				if (!TextUtils.isEmpty(MyApplication.deviceInfo.deviceId)) {
					String eventName = intent.getStringExtra(StringHelper.lookup(""));
					String eventAttr = intent.getStringExtra(StringHelper.lookup(""));
					// The value stays null when the attribute is empty or not numeric, because the
					// parse error is swallowed: "3.5" gives 3.5, while "abc" gives null.
					Double value = null;
					if (!TextUtils.isEmpty(eventAttr)) {
						try {
							value = Double.parseDouble(eventAttr);
						} catch (NumberFormatException e) {
						}
					}

					RequestParams params = null;
					// The chain of looked-up string checks runs in order, and only the first
					// branch that holds is used. Within that branch, AppInfo.channel must be in
					// one of its ParamNames lists, or params stays null and no request is sent.
					if (StringHelper.lookup("").contains(StringHelper.lookup(""))) {
						if (Arrays.asList(ParamNames.emptyList).contains(AppInfo.channel)) {
							// In this branch the first three buildEvent arguments are passed as
							// empty strings instead of looked-up values.
							params = AnalyticsEvents.buildEvent("", "", "", eventName,
									MyApplication.deviceInfo.deviceId, AppHelper.getIpAddress(this), value);
						} else if (Arrays.asList(ParamNames.sourceKeys).contains(AppInfo.channel)) {
							params = AnalyticsEvents.buildEvent(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), eventName,
									MyApplication.deviceInfo.deviceId, AppHelper.getIpAddress(this), value);
						}
					} else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
						if (Arrays.asList(ParamNames.fieldNames).contains(AppInfo.channel)) {
							params = AnalyticsEvents.buildEvent(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), eventName,
									MyApplication.deviceInfo.deviceId, AppHelper.getIpAddress(this), value);
						} else if (Arrays.asList(ParamNames.tagNames).contains(AppInfo.channel)) {
							params = AnalyticsEvents.buildEvent(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), eventName,
									MyApplication.deviceInfo.deviceId, AppHelper.getIpAddress(this), value);
						}
					} else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
						if (Arrays.asList(ParamNames.errorKeys).contains(AppInfo.channel)) {
							params = AnalyticsEvents.buildEvent(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), eventName,
									MyApplication.deviceInfo.deviceId, AppHelper.getIpAddress(this), value);
						} else if (Arrays.asList(ParamNames.typeNames).contains(AppInfo.channel)) {
							params = AnalyticsEvents.buildEvent(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), eventName,
									MyApplication.deviceInfo.deviceId, AppHelper.getIpAddress(this), value);
						}
					} else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
						if (Arrays.asList(ParamNames.statusKeys).contains(AppInfo.channel)) {
							params = AnalyticsEvents.buildEvent(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), eventName,
									MyApplication.deviceInfo.deviceId, AppHelper.getIpAddress(this), value);
						}
					} else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
						if (Arrays.asList(ParamNames.levelKeys).contains(AppInfo.channel)) {
							params = AnalyticsEvents.buildEvent(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), eventName,
									MyApplication.deviceInfo.deviceId, AppHelper.getIpAddress(this), value);
						}
					} else if (StringHelper.lookup("").equals(StringHelper.lookup(""))) {
						if (Arrays.asList(ParamNames.modeKeys).contains(AppInfo.channel)) {
							params = AnalyticsEvents.buildEvent(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), eventName,
									MyApplication.deviceInfo.deviceId, AppHelper.getIpAddress(this), value);
						}
					}

					// These are separate ifs, not else-ifs, so each check that matches eventName
					// sends the same params under its own code (115 to 118). A name that matches
					// none of them is dropped without a log.
					if (params != null) {
						if (TextUtils.equals(eventName, StringHelper.lookup(""))) {
							sendRequest(params, 115,StringHelper.lookup(""));
						}

						if (TextUtils.equals(eventName, StringHelper.lookup(""))) {
							sendRequest(params, 116,StringHelper.lookup(""));
						}
						
						if (TextUtils.equals(eventName, StringHelper.lookup(""))) {
							sendRequest(params, 117,StringHelper.lookup(""));
						}
						
						if (TextUtils.equals(eventName, StringHelper.lookup(""))) {
							sendRequest(params, 118,StringHelper.lookup(""));
						}
					}
				} else {
					Logger.log(TAG,StringHelper.lookup(""));
				}
			}
		}
		Logger.log(TAG,StringHelper.lookup(""));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests dispatched with this service as their context are cancelled when it is
		// destroyed.
		RequestDispatcher.cancelAll(this);
		Logger.log(TAG,StringHelper.lookup(""));
	}

	@Override
	public void onResult(ApiResponse response, int what) {
		JSONObject obj = response.getJson();
		// optInt returns 0 for a missing key, so a reply with no code counts as a failure in the
		// 110 and 114 cases, which require 200.
		int code = obj.optInt(StringHelper.lookup(""));
		switch (what) {
		case 110:
			if (code == 200) {
				Logger.log(TAG,StringHelper.lookup(""));
				SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
			} else {
				Logger.log(TAG,StringHelper.lookup(""));
			}
			break;
		case 114:
			if (code == 200) {
				Logger.log(TAG,StringHelper.lookup(""));
				// On success the flag is cleared, the session is refreshed and its start is saved.
				// On failure the flag is cleared too and any active session is ended.
				Analytics.useAltRecord = false;
				Analytics.refreshSession(); // 刷新Session
				Analytics.saveSessionStart();
			} else {
				Logger.log(TAG,StringHelper.lookup(""));
				Analytics.useAltRecord = false;
				Analytics.endSessionIfActive();
			}
			break;
		case 115:
			// For codes 115 to 118, success is a status of 0. A missing status also reads as 0
			// through optInt and so counts as success. Only 115 persists a flag.
			int status115 = obj.optInt(StringHelper.lookup(""));
			if (status115==0) {
				SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
				Logger.log(TAG,StringHelper.lookup(""));
			} else {
				Logger.log(TAG,StringHelper.lookup("")+obj.optInt(StringHelper.lookup("")));
			}
			break;
		case 116:
			int status116 = obj.optInt(StringHelper.lookup(""));
			if (status116==0) {
				Logger.log(TAG,StringHelper.lookup(""));
			} else {
				Logger.log(TAG,StringHelper.lookup("")+obj.optInt(StringHelper.lookup("")));
			}
			break;
		case 117:
			int status117 = obj.optInt(StringHelper.lookup(""));
			if (status117==0) {
				Logger.log(TAG,StringHelper.lookup(""));
			} else {
				Logger.log(TAG,StringHelper.lookup("")+obj.optInt(StringHelper.lookup("")));
			}
			break;
		case 118:
			int status118 = obj.optInt(StringHelper.lookup(""));
			if (status118==0) {
				Logger.log(TAG,StringHelper.lookup(""));
			} else {
				Logger.log(TAG,StringHelper.lookup("")+obj.optInt(StringHelper.lookup("")));
			}
			break;
		}
	}

	@Override
	public void onStateChanged(int msgId) {
		// The handling for 114 matches the failure path in onResult, so useAltRecord is reset even
		// when no response reaches onResult.
		switch (msgId) {
		case 114:
			Logger.log(TAG,StringHelper.lookup(""));
			Analytics.useAltRecord = false;
			Analytics.endSessionIfActive();
			break;

		}
	}

}
