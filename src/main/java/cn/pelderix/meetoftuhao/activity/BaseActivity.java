/*
 * Base screen that registers itself with MyApplication in onCreate, removes itself in onDestroy,
 * and stores itself in the static currentActivity on each resume. The back key goes to
 * handleBackKey, which finishes the screen unless a subclass overrides it. Frame-layer results are
 * reduced to a JSON object plus an integer code and passed to onJsonResult. The other methods
 * forward to FrameActivity helpers.
 */
package cn.pelderix.meetoftuhao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.upload.ApiResponse;

import org.json.JSONObject;

/**
 * 应用页面的基类
 */
public class BaseActivity extends FrameActivity {
	/** 当前显示的页面 */
	public static Activity currentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, the mirror of the registration that follows
		// super.onCreate.
		MyApplication.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the framework's default back handling does not
			// run.
			return handleBackKey(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回键的处理,默认结束当前页面
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		finish();
		return true;
	}

	@Override
	public void onDataReceived(ApiResponse resp, int requestCode) {
		JSONObject result = resp.getJson();
		// optInt yields 0 when the code field is absent or not numeric, so subclasses get 0
		// instead of an exception.
		onJsonResult(result, result.optInt(StringHelper.lookup("")), requestCode);
	}

	/**
	 * 数据返回的回调,带返回码
	 */
	public void onJsonResult(JSONObject json, int code, int requestCode) {
	}

	/** 把应用切到后台 */
	public void handleBackPress() {
		moveTaskToBack(true);
	}

	public void comeToBackground() {
		handleBackPress();
	}

	public BaseActivity getActivityContext() {
		return this;
	}

	public void hideLoading() {
		dismissLoadingDialog();
	}

	public void hideLoadingDialog() {
		dismissLoadingDialog();
	}

	public void showLoading(String cancelMsg) {
		showLoadingDialog(cancelMsg);
	}

	public void launchActivity(Class<?> cls) {
		openActivity(cls);
	}

	public void jumpTo(Class<?> cls) {
		openActivity(cls);
	}

	public String getInputText(TextView tv) {
		return getTextTrimmed(tv);
	}

	public void openActivityWithSource(Class<?> cls, String extraName, Class extraValue, String extraName2, String extraValue2) {
		openActivityWithTwoExtras(cls, extraName, extraValue, extraName2, extraValue2);
	}

	public void showProgressFallback() {
		showAboutDialog();
	}
}
