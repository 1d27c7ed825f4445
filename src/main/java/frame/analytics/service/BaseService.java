/*
 * Runs requests synchronously on the IntentService worker thread. sendRequest builds a BaseTask
 * from the params' task class, initializes it with this service as its listener, and calls run
 * directly instead of starting a thread. Background success goes to onResult and background
 * failure to onStateChanged, while the main-thread callbacks are empty here.
 */
package frame.analytics.service;

import android.app.IntentService;

import frame.http.ResultListener;
import frame.task.BaseTask;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

/**
 * 在IntentService的工作线程里同步执行请求，结果交给onResult，失败交给onStateChanged
 */
@SuppressWarnings("deprecation")
public abstract class BaseService extends IntentService implements ResultListener {

	public BaseService(String name) {
		super(name);
	}

	public void sendRequest(RequestParams params, int requestCode, String name) {
		BaseTask task = BaseTask.create(params.getTaskClass());
		// If BaseTask.create returns null, nothing is sent and this method triggers no callback.
		if (task != null) {
			task.init(params, this, requestCode, false);
			task.run();
		}
	}

	public abstract void onResult(ApiResponse response, int requestCode);

	public abstract void onStateChanged(int requestCode);

	@Override
	public void onBackgroundSuccess(ApiResponse response, int requestCode) {
		onResult(response, requestCode);
	}

	@Override
	public void onBackgroundFailure(int requestCode) {
		onStateChanged(requestCode);
	}

	@Override
	public void onSuccess(ApiResponse response, int requestCode) {
	}

	@Override
	public void onFailure(int requestCode) {
	}

	@Override
	public void onSkipped(int requestCode) {
	}
}
