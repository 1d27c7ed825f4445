/*
 * Shows a dialog-style coupon offer built from coupon JSON kept in shared preferences, and lets
 * the user claim it or close it. On creation the views are bound, the window is shifted, listeners
 * are set and the cached JSON is parsed; if parsing fails the activity finishes at once. Claiming
 * sends request 100 with an integer taken from that JSON, and a reply with flag 0 clears the cache
 * and opens the VIP screen. Closing, pressing back or a successful claim removes the cached entry,
 * so the same data does not bring the offer back.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.ClickGuard;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import org.json.JSONObject;

public class GainCouponActivity extends BaseActivity implements View.OnClickListener {

	public static final String logTag = GainCouponActivity.class
			.getSimpleName();

	private TextView moneyText;
	private View gainView;
	private ImageView closeImage;
	private TextView messageText;

	/**
	 * Parsed coupon data; it stays null when the cache is missing or is not valid JSON, and
	 * onClick reads it, so the activity must not stay open without it.
	 */
	private JSONObject couponJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_coupon_gain);
		initViews();
		setListeners();
		checkDailyReset();
	}

	// Consume all touches so the dialog-style activity is not dismissed
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		clearCache();
	}

	/**
	 * Despite its name, this loads and parses the cached coupon and fills the two text views; a
	 * parse error is logged and then leads to finish().
	 */
	void checkDailyReset() {
		String cacheS = readCache();
		try {
			couponJson = new JSONObject(cacheS);
		} catch (Exception e) {
			Logger.log(logTag, e.toString());
		}
		if (couponJson == null) {
			finish();
		} else {
			moneyText.setText(couponJson.optString(StringHelper.decode("")));
			messageText.setText(couponJson.optString(StringHelper.decode("")));
		}
	}

	void initViews() {
		moneyText = (TextView) findViewById(R.id.yh_pay_coupon_money);
		gainView = findViewById(R.id.yh_pay_coupon_gain);
		messageText = (TextView) findViewById(R.id.yh_pay_coupon_message);
		closeImage = (ImageView) findViewById(R.id.yh_pay_coupon_close);
		// Shift the window slightly right and up
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The offsets are given in dp and converted to pixels, so the shift is the same physical
		// size on any screen density; y is negated to move upward.
		int offx = AppHelper.dpToPx(this, 5.0F);
		int offy = AppHelper.dpToPx(this, 19.0F);
		wl.x = offx;
		wl.y = -offy;
		window.setAttributes(wl);
	}

	void setListeners() {
		gainView.setOnClickListener(new ClickGuard(this));
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_coupon_gain:
			// The loading dialog is dismissed in onJsonResult when request 100 answers; the value
			// 1 is sent along with the coupon integer.
			showLoadingDialog(null);
			RequestFactory
					.submitPairNumbers(
							couponJson.optInt(StringHelper.decode("")), 1)
					.send(this, 100, StringHelper.decode(""));
			break;
		case R.id.yh_pay_coupon_close:
			clearCache();
			finish();
			break;
		}
	}

	@Override
	public void onJsonResult(JSONObject json, int flag, int requestId) {
		switch (requestId) {
		case 100:
			dismissLoadingDialog();
			// Flag 0 means success; the cache is removed before navigating so the coupon cannot be
			// claimed again from the same data.
			if (flag == 0) {
				showToast(StringHelper.decode(""));
				clearCache();
				if (StringHelper.decode("").equals(
						StringHelper.decode("")))
					openActivityWithSource(VipActivity.class,
							StringHelper.decode(""), MineActivity.class,
							StringHelper.decode(""), StringHelper.decode(""));
				else {
					MyApplication.endClass = null;
					openActivityWithExtra(VipActivity.class,
							StringHelper.decode(""), StringHelper.decode(""));
				}
				finish();
			} else {
				// On a non-zero flag the server's message is shown and the activity stays open, so
				// the user can try again.
				showToast(json.optString(StringHelper.decode("")));
			}
			break;
		}
	}

	@Override
	public void onErrorCode(int requestId) {
		super.onErrorCode(requestId);
	}

	private String readCache() {
		return SharedPrefs.getString3(StringHelper.decode(""));
	}

	/**
	 * These helpers are static, so the cache can be written, checked and cleared without an
	 * instance of this activity.
	 */
	public static void saveCache(String value) {
		SharedPrefs.saveString(StringHelper.decode(""), value);
	}

	public static boolean hasCache() {
		return SharedPrefs.hasKey(StringHelper.decode(""));
	}

	public static void clearCache() {
		SharedPrefs.removeKey(StringHelper.decode(""));
	}

}
