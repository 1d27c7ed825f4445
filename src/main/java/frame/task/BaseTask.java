/*
 * Runs one HTTP request on a worker thread and reports the outcome to a ResultListener in two
 * steps: run() calls the listener's background callbacks, then posts message 819, 820 or 821,
 * which handler turns into onFailure, onSuccess or onSkipped. Subclasses supply only request().
 * create() builds an instance from a class, and init() must come before start() so that params,
 * listener and the code are set. A reply whose result is -100 also triggers an analytics upload, a
 * RongIM disconnect and a LoadingActivity restart.
 */
package frame.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.base.BackgroundTask;
import frame.http.ResultListener;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask extends BackgroundTask {
	private RequestParams params;
	private ResultListener listener;
	private int retryCount;
	private boolean deleteOnly;
	/**
	 * The handler is created with the no-argument constructor, so it is bound to the Looper of the
	 * thread that builds the task. Each case re-checks canceled, because it can change after the
	 * message is posted.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 819:
					if (!canceled)
						listener.onFailure(retryCount);
					break;
				case 820:
					if (!canceled) {
						ApiResponse response = (ApiResponse) msg.obj;
						JSONObject json = response.getJson();
						int ret = json.optInt(StringHelper.lookup(""));
						if (ret == -100) {
							// For -100, the code becomes -100 and a JSON field is set to 0 before
							// onSuccess runs. For example, a request sent with code 5 that returns
							// -100 reaches onSuccess with code -100 and that field at 0.
							retryCount = -100;
							try {
								json.put(StringHelper.lookup(""), 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						listener.onSuccess(response, retryCount);
						if (ret == -100 && MyApplication.currentUser != null) {
							Analytics.startUploadService(MyApplication.currentUser, MyApplication.sendAnalytics);
							try {
								Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
								RongIM.getInstance().disconnect();
								Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
							} catch(Exception e){
								Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
							}
							SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
							if(BaseActivity.currentActivity!=null) {
								SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
								Intent intent = new Intent(BaseActivity.currentActivity, LoadingActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								BaseActivity.currentActivity.startActivity(intent);
								SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
								Toast.makeText(BaseActivity.currentActivity, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				case 821:
					if (!canceled)
						listener.onSkipped(retryCount);
					break;
			}
		}
	};

	public void init(RequestParams params,
									 ResultListener listener,
									 int retryCount,
									 boolean deleteOnly) {
		this.params = params;
		this.listener = listener;
		this.retryCount = retryCount;
		this.deleteOnly = deleteOnly;
	}

	@Override
	public void run() {
		// With deleteOnly set, no request is made and only onSkipped is delivered, and only if
		// there is a listener and the task is not canceled.
		if (deleteOnly) {
			if (listener != null && !canceled)
				handler.sendEmptyMessage(821);
			return;
		}
		if (canceled) {
			return;
		}
		ApiResponse response = request(params, canceled);
		// A null response or null content counts as a failure, but the failure callbacks fire only
		// when retry(2) returns false.
		if (response == null || response.getContent() == null) {
			if (!retry(2) && listener != null && !canceled) {
				listener.onBackgroundFailure(retryCount);
				handler.sendEmptyMessage(819);
			}
			return;
		}
		if (listener != null && !canceled) {
			// Content that does not parse as JSON also fails, so message 820 is only posted with a
			// response whose JSON is non-null.
			if (response.getJson() == null) {
				listener.onBackgroundFailure(retryCount);
				handler.sendEmptyMessage(819);
			} else {
				listener.onBackgroundSuccess(response, retryCount);
				handler.obtainMessage(820, response).sendToTarget();
			}
		}
	}

	/**
	 * Returns null when the class is null, cannot be instantiated, or is not a BaseTask;
	 * RequestParams then starts nothing.
	 */
	public static BaseTask create(Class taskClass){
		if(taskClass==null){
			return null;
		}
		Object task=null;
		try{
			task = taskClass.newInstance();
		}catch(Exception e){
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+taskClass.toString()+"  "+e.getMessage());
		}
		if (task == null)
			return null;
		if(!(task instanceof BaseTask)){
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			return null;
		}

		return (BaseTask)task;
	}

	public abstract ApiResponse request(RequestParams params, Boolean canceled);
}
