// Stand-in for the Tencent map search SDK: there is no search server, so a search answers (on the main thread)
// with an empty result list, and reverse geocoding with no address.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

public class TencentSearch {

	private static final int STATUS_OK = 200;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public TencentSearch(Context context) {
	}

	public void search(SearchParam param, HttpResponseListener listener) {
		answer(listener, new SearchResultObject());
	}

	public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
		answer(listener, new Geo2AddressResultObject());
	}

	private void answer(final HttpResponseListener listener, final BaseObject result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(STATUS_OK, null, result);
			}
		});
	}
}
