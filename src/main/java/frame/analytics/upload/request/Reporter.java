/*
 * Carries out the HTTP step of a task: it posts the request's URL, headers and charset through a
 * new HttpUploader created with the debug flag, and returns that uploader's ApiResponse unchanged.
 */
package frame.analytics.upload.request;

import cn.meetoftuhao.StringHelper;
import frame.analytics.upload.HttpUploader;
import frame.storage.Logger;
import frame.task.BaseTask;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

public class Reporter extends BaseTask {

	@Override
	public ApiResponse request(RequestParams params, Boolean debugMode) {
		HttpUploader uploader = new HttpUploader(debugMode);
		Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
		return uploader.post(params.getUrl(), params.getHeaders(), params.getCharset(), StringHelper.lookup(""));
	}

}
