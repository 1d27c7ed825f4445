/*
 * Callbacks for one request, each carrying the requestCode so that a listener serving several
 * requests can tell them apart.
 */
package frame.http;

import frame.upload.ApiResponse;

/**
 * BaseTask的结果回调：onBackground*在工作线程，其余在主线程
 */
public interface ResultListener {

	void onFailure(int requestCode);

	void onSuccess(ApiResponse response, int requestCode);

	void onSkipped(int requestCode);

	void onBackgroundFailure(int requestCode);

	void onBackgroundSuccess(ApiResponse response, int requestCode);
}
