/*
 * Receives payment results from the WeChat SDK. The result arrives in the intent that starts this
 * activity, or in a new intent if the activity is already running, and handleIntent passes it to
 * onResp. onResp rebroadcasts the error code under PayActivity1.ACTION_PAY_CALLBACK and finishes
 * at once, so the activity shows no screen of its own.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果的回调页面:把结果码广播给支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, StringHelper.lookup(""));
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent now being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(PayActivity1.ACTION_PAY_CALLBACK);
		intent.putExtra(StringHelper.lookup(""), resp.errCode);
		sendBroadcast(intent);
		finish();
	}
}
