/*
 * BaseTask whose request posts getParams() through HttpRequester.postFormWithProgress, handing
 * params.callback over for progress and the canceled flag to the requester; the third argument
 * comes from StringHelper.lookup.
 */
package frame.net.task;

import cn.meetoftuhao.StringHelper;

import frame.http.HttpRequester;
import frame.task.BaseTask;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

/**
 * 上传媒体文件，进度交给params.callback
 */
public class MediaTask extends BaseTask {

	@Override
	public ApiResponse request(RequestParams params, Boolean canceled) {
		HttpRequester requester = new HttpRequester(canceled);
		return requester.postFormWithProgress(params.getUrl(), params.getParams(), StringHelper.lookup(""), params.callback);
	}
}
