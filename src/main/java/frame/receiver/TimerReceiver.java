/*
 * Keeps a clock value in preferences that is moved forward locally and corrected from a server
 * from time to time. onReceive branches on the intent action. The first looked-up action adds the
 * real elapsed time since the previous tick to the stored value. The second starts syncServerTime
 * on a background task. The static lastTick links consecutive ticks. A successful sync overwrites
 * the stored value and sets the flags that the tick branch reads.
 */
package frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.meetoftuhao.StringHelper;

import frame.base.BackgroundTask;
import frame.http.HttpRequester;
import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 定时器
 */
public class TimerReceiver extends BroadcastReceiver {
	/**
	 * Kept so the background task in syncServerTime can still write preferences after onReceive
	 * has returned.
	 */
	private Context context;
	/**
	 * Static so it outlives each receiver instance within the process; it is 0 until the first
	 * tick after the process starts.
	 */
	private static long lastTick; // 上次递增时的开机时长

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// The tick branch runs only while the flag read here, through the application instance, is
		// false.
		if (StringHelper.lookup("").equals(intent.getAction())&&!SharedPrefs.getBoolean(
				StringHelper.lookup(""))) {
			long lastTime = SharedPrefs.getLong(context, StringHelper.lookup(""), -1L);
			long current_time = -1;
			// -1 means nothing is stored yet, so the value is seeded from the wall clock.
			// Otherwise, with a stored 10000, lastTick 5000 and elapsedRealtime 6200, the new
			// value is 11200. On the first tick after the process starts, lastTick is 0, so a
			// fixed 1000 ms step is added instead.
			if (lastTime == -1) {
				current_time = System.currentTimeMillis();
			}else 
				current_time = lastTime + (lastTick == 0 ? 1000 : SystemClock.elapsedRealtime() - lastTick);
			lastTick = SystemClock.elapsedRealtime();
			if (!SharedPrefs.getBoolean(context, StringHelper.lookup(""))) {

				SharedPrefs.saveLong(context, StringHelper.lookup(""), current_time);// 如果没有同步，保存系统时间，按实际流逝的时间递增

			}
		} else if (StringHelper.lookup("").equals(intent.getAction())) {
			syncServerTime();
		}
	}
	
	
	private void syncServerTime(){
		new BackgroundTask() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				HttpRequester httpRequester = new HttpRequester();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put(StringHelper.lookup(""), StringHelper.lookup(""));
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				ApiResponse apiResponse = httpRequester.postJson(StringHelper.lookup(""), jsonObject);
				
				long end = System.currentTimeMillis();
				// The reply is accepted only when its data carries a true flag and the round trip
				// took under 5000 ms, which bounds the delay correction below.
				if (apiResponse.getData()!=null&&apiResponse.getData().optBoolean(StringHelper.lookup(""))
						&& end - start < 5000) {
					SharedPrefs.saveBoolean(context, StringHelper.lookup(""), true);
					long time = apiResponse.getData().optLong(StringHelper.lookup(""));
					time = time*1000;
					Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+time);
					// The server value is in seconds and half the round trip is added for transit,
					// so 100 s with a 400 ms round trip is stored as 100200.
					time+=(end-start)/2;
					SharedPrefs.saveLong(context, StringHelper.lookup(""), time);
					SharedPrefs.saveBoolean(context, StringHelper.lookup(""), false);
				}else {
					// When the reply is rejected and retry(3) returns false, the raw data is
					// logged.
					if(!retry(3)){
						Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+String.valueOf(apiResponse.getData()));
					}
				}
			}
		}

		.start();
	}
}
