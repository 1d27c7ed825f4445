/*
 * Sends a form POST to the request URL with its headers and a fixed charset, and uses the params'
 * tag as the user agent when it is set.
 */
package frame.task;

import cn.meetoftuhao.StringHelper;

import frame.http.HttpRequester;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;
import frame.storage.Logger;

public class ExtraParamTask extends BaseTask {

	@Override
	public ApiResponse request(RequestParams params, Boolean canceled) {
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		HttpRequester requester=new HttpRequester(canceled);
		if(params.tag!=null){
			requester.userAgent=params.tag;
		}
		ApiResponse response = requester.postFormWithCharset(params.getUrl(), params.getHeaders(), StringHelper.lookup(""));

		return response;
	}

}
