/*
 * Adapts the Target callback interface to two abstract methods. onDataReceived is forwarded to
 * onResponse with the request code as the flag, and onErrorCode is forwarded to onError. Every
 * other callback, including onDataSuccess, does nothing. run is empty until a subclass overrides
 * it to start its request.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import frame.base.BackgroundTask;
import frame.http.Target;
import frame.upload.ApiResponse;

/**
 * 发布流程中的一个请求步骤：run()发起请求，结果回到onResponse/onError
 */
public abstract class RequestTask implements Target {

	public void run() {
	}

	public abstract void onResponse(ApiResponse response, int flag);

	public abstract void onError(int flag);

	@Override
	public void onRequestStart(int requestCode) {
	}

	@Override
	public void onDataSuccess(ApiResponse resp, int requestCode) {
	}

	@Override
	public void onDataReceived(ApiResponse resp, int requestCode) {
		// The request code becomes the flag, so one task can tell apart several requests it
		// started.
		onResponse(resp, requestCode);
	}

	@Override
	public void onRequestFinish(int requestCode) {
	}

	@Override
	public void onErrorCode(int code) {
		// The error code arrives in onError's flag parameter.
		onError(code);
	}

	@Override
	public void handleRequestError(BackgroundTask task, String name) {
	}
}
