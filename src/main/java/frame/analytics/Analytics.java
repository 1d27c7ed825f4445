/*
 * Counts app events into one persisted session record and starts a background upload service once
 * the session holds 30 events or is 30 minutes old. onEvent loads the record, adds the event,
 * saves it, then checks both limits. The start time is kept separately in shared preferences and
 * is set lazily on the first check. refreshSession and endSessionIfActive close a stored session.
 */
package frame.analytics;

import android.content.Intent;
import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;
import frame.storage.Logger;

public class Analytics {

	private static final String TAG = StringHelper.lookup("");
	private static final String SESSION_KEY = StringHelper.lookup("");

	/**
	 * When true, onEvent calls recordAltEvent instead of recordEvent.
	 */
	public static boolean useAltRecord = false;

	/**
	 * Synchronized on the class so concurrent callers cannot interleave the load, record and save
	 * steps and lose an event.
	 */
	public static synchronized void onEvent(String event) {
			Logger.log(TAG, StringHelper.lookup("") + event+ StringHelper.lookup(""));

			// 获取当前会话进度
			LocalMicrospot localMicrospot = loadMicrospot();
			if (null == localMicrospot) {
				localMicrospot = new LocalMicrospot();
			}

			// An empty event is neither recorded nor saved, but the limits are still checked
			// below.
			if (!TextUtils.isEmpty(event)) {
				if (!useAltRecord) {
					localMicrospot.recordEvent(event);
				} else {
					localMicrospot.recordAltEvent(event);
				}
				saveMicrospot(localMicrospot);
			}

			// 检查当前会话进度，时间或事件上限
			checkUpload(localMicrospot);
	}

	public static void trackReply() {
		onEvent(StringHelper.lookup(""));
	}

	private static void checkUpload(LocalMicrospot localMicrospot) {

		int eventNum = localMicrospot.getEventCount();

		Logger.log(TAG, StringHelper.lookup("")
				+ eventNum);
		// Whole minutes since the session start, truncated. For example, 29 minutes 59 seconds
		// gives 29, which does not trigger an upload, while 45 minutes gives 45, which does.
		int count = (int) ((System.currentTimeMillis() - getSessionStart()) / 1000 / 60);

		Logger.log(TAG, StringHelper.lookup("") + count);

		// 根据事件上限和时间上限上传, 时间单位为分钟.
		if (eventNum >= 30 || count >= 30) {

			startUploadService(MyApplication.currentUser, MyApplication.sendAnalytics);
		}
	}

	public static void startUploadService(User user, boolean flag) {
		Logger.log(TAG, StringHelper.lookup(""));
		Intent intent = new Intent(MyApplication.getInstance2(),
				MyBackService.class);
		intent.setAction(StringHelper.lookup(""));
		intent.putExtra(StringHelper.lookup(""), user);
		intent.putExtra(StringHelper.lookup(""), flag);
		MyApplication.getInstance2().startService(intent);
	}

	public static LocalMicrospot loadMicrospot() {
		ObjectStore<LocalMicrospot> objectStore = new ObjectStore<LocalMicrospot>();
		LocalMicrospot localMicrospot = objectStore.read(SESSION_KEY);
		return localMicrospot;
	}

	private static void saveMicrospot(LocalMicrospot localMicrospot) {
		ObjectStore.save(SESSION_KEY, localMicrospot);
	}

	public static void refreshSession() {
		LocalMicrospot localMicrospot = loadMicrospot();
		if (null == localMicrospot) {
			return;
		}
		localMicrospot.refresh();
		if (localMicrospot.isActive()){
			localMicrospot.end();
		}
		saveMicrospot(localMicrospot);
	}

	public static void endSessionIfActive() {
		LocalMicrospot localMicrospot = loadMicrospot();
		if(localMicrospot != null && localMicrospot.isActive()){
			localMicrospot.end();
			saveMicrospot(localMicrospot);
		}
	}

	private static long getSessionStart() {
		long startTime = SharedPrefs
				.getLong2(StringHelper.lookup(""));
		// Zero means no start was stored, so the current time becomes the start and that first
		// check reports 0 minutes.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
			SharedPrefs.saveLong(StringHelper.lookup(""),
					startTime);
		}
		return startTime;
	}

	public static void saveSessionStart() {
		SharedPrefs.saveLong(StringHelper.lookup(""),
				System.currentTimeMillis());
	}
}
