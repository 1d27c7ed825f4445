/*
 * Fetches the request URL with a GET that carries the params' headers. The cancellation flag is
 * passed to the requester, and the response is returned as is for BaseTask to judge.
 */
package frame.task;

import cn.meetoftuhao.StringHelper;

import frame.http.HttpRequester;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;
import frame.storage.Logger;

public class PlainTask extends BaseTask {

	@Override
	public ApiResponse request(RequestParams params, Boolean canceled) {
		HttpRequester requester=new HttpRequester(canceled);
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		ApiResponse response = requester.get(params.getUrl(), params.getHeaders());

		return response;
	}

}
