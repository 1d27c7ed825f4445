/*
 * Default methods route results. onBackgroundSuccess forwards to onDataSuccess, onSuccess to
 * onDataReceived and onFailure to onErrorCode. onSuccess, onFailure and onSkipped each end with
 * onRequestFinish, while onBackgroundFailure does nothing.
 */
package frame.http;

import frame.upload.ApiResponse;

/**
 * 请求的发起方：BaseTask的回调转到onDataSuccess/onDataReceived/onErrorCode
 */
public interface Target extends ResultListener, Encoder {

	void onRequestStart(int requestCode);

	void onDataSuccess(ApiResponse resp, int requestCode);

	void onDataReceived(ApiResponse resp, int requestCode);

	void onRequestFinish(int requestCode);

	void onErrorCode(int code);

	@Override
	default void onBackgroundSuccess(ApiResponse response, int requestCode) {
		onDataSuccess(response, requestCode);
	}

	@Override
	default void onBackgroundFailure(int requestCode) {
	}

	@Override
	default void onSuccess(ApiResponse response, int requestCode) {
		onDataReceived(response, requestCode);
		onRequestFinish(requestCode);
	}

	@Override
	default void onFailure(int requestCode) {
		// onErrorCode receives the requestCode here, not a status code.
		onErrorCode(requestCode);
		onRequestFinish(requestCode);
	}

	@Override
	default void onSkipped(int requestCode) {
		onRequestFinish(requestCode);
	}
}
