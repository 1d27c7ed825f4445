/*
 * Lets the user pick a recharge amount from options fetched from the server and hands the chosen
 * option to PayActivity1. onCreate records the return target in MyApplication.endClass, shows a
 * loading dialog and sends request 110. onDataReceived fills the grid from the answer. onResume
 * refreshes the balance each time the page comes back to the front, such as after paying.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayTagAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 充值语音币：选择金额后进入支付页，付完回到打开本页的页面
 */
public class RechargeVoiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout backLayout;
	private TextView balanceText;
	private GridView payTagGrid;
	private PayTagAdapter payTagAdapter;
	/**
	 * Null until the answer to request 110 arrives; the grid has no adapter before then, so
	 * onItemClick cannot run while these are unset.
	 */
	private List<PayTag> payTags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_recharge_voice);
		backLayout = (LinearLayout) findViewById(R.id.yh_pay_recharge_voice_back_ly);
		balanceText = (TextView) findViewById(R.id.yh_pay_recharge_voice_balance_tv);
		payTagGrid = (GridView) findViewById(R.id.yh_pay_recharge_voice_gv);
		backLayout.setOnClickListener(this);
		payTagGrid.setOnItemClickListener(this);

		// 打开者给出付完要回到的页面
		Serializable from = getIntent().getSerializableExtra(StringHelper.lookup(""));
		// The instanceof test also rejects a missing extra, which leaves any earlier endClass in
		// place.
		if (from instanceof Class) {
			MyApplication.endClass = (Class) from;
		}
		showLoadingDialog(null);
		RequestFactory.submitFlag(true).send(getHostActivity(), 110);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.currentUser != null) {
			// Concatenation turns the charm value into text; nothing is shown while no user is
			// logged in.
			balanceText.setText("" + MyApplication.currentUser.getCharm());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_pay_recharge_voice_back_ly:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		payTagAdapter.setSelectedPosition(position);
		PayTag payTag = payTags.get(position);
		// The type is written onto the list's own PayTag object before it goes into the intent, so
		// the stored option keeps that value too.
		payTag.setType(StringHelper.lookup(""));
		Intent intent = new Intent(this, PayActivity1.class);
		intent.putExtra(StringHelper.lookup(""), payTag);
		startActivity(intent);
	}

	@Override
	public void onDataReceived(ApiResponse response, int requestCode) {
		dismissLoadingDialog();
		JSONObject data = response.getJson();
		switch (requestCode) {
			case 110:
				// A value of 0 under the looked-up key marks success; otherwise the server's
				// message is toasted and the grid stays empty.
				if (data.optInt(StringHelper.lookup("")) == 0) {
					payTags = ResponseParser.parsePayTags(data);
					payTagAdapter = new PayTagAdapter(this, payTags);
					payTagGrid.setAdapter(payTagAdapter);
				} else {
					showToast(data.optString(StringHelper.lookup("")));
				}
				break;
			default:
				break;
		}
	}
}
