// Stand-in for the Tencent map search SDK: the answer listener of a search.
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener {

	void onSuccess(int statusCode, Header[] headers, BaseObject response);

	void onFailure(int statusCode, Header[] headers, String response, Throwable throwable);
}
