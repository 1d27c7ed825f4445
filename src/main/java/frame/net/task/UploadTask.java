/*
 * BaseTask whose request posts getParams() to getUrl() with HttpRequester.postFormEncoded and
 * hands the canceled flag to the requester; the third argument comes from StringHelper.lookup.
 */
package frame.net.task;

import cn.meetoftuhao.StringHelper;

import frame.http.HttpRequester;
import frame.task.BaseTask;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

/**
 * 以表单（含文件）提交getParams()
 */
public class UploadTask extends BaseTask {

	@Override
	public ApiResponse request(RequestParams params, Boolean canceled) {
		HttpRequester requester = new HttpRequester(canceled);
		return requester.postFormEncoded(params.getUrl(), params.getParams(), StringHelper.lookup(""));
	}
}
