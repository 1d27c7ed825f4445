// Stand-in for the WeChat SDK: WeChat is not installed, so nothing can be sent to it.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class IWXAPI {

	public boolean registerApp(String appId) {
		return false;
	}

	public boolean isWXAppInstalled() {
		return false;
	}

	public boolean sendReq(BaseReq req) {
		return false;
	}

	/** WeChat sent no answer, so there is nothing to hand on. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		return false;
	}
}
