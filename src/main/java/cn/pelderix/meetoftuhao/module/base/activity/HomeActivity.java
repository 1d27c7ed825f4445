/*
 * Home screen that checks for a logged-in user, wires the search and publish buttons and the
 * bottom tab bar, requests an update check and sets up ads. With no current user it launches
 * HomeActivity through ActivityLauncher and finishes without inflating views. onResume logs an
 * analytics event, selects the home tab, sends a message through checkDailyReset and calls
 * showCreateDateDialog. That method switches between ad mode and the HomeFragment, using tabState
 * so fragment changes run only when the mode changes. Update-check results arrive in
 * onDataReceived under key 112, and HomeFragment reports tab events through switchTab.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import org.json.JSONObject;

public class HomeActivity extends BaseWithRedActivity implements HomeFragment.TabSwitcher {
	/**
	 * 0 means no mode applied yet, 1 means the HomeFragment is shown and 2 means ad mode. Example:
	 * the first resume with ads off goes from 0 to 1 and replaces the fragment; a later resume
	 * with ads off does nothing; turning ads on hides the top bar, removes the ad and sets 2.
	 */
	private int tabState = 0;
	private LinearLayout searchButton;
	private RelativeLayout publishButton;
	private RelativeLayout topBar;
	/**
	 * The default handler ignores every message, including the 7 from checkDailyReset; setHandler
	 * can swap in another one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	private UpdateInfo updateInfo;
	
	private UpdateAppDialog updateDialog;

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_dynamic_main_top_left_search_ly:
				openActivityClearTop(SearchActivity.class);
				break;
			case R.id.yh_dynamic_main_top_right_public_btn:
				openActivityWithExtra(PublishDynamicActivity.class, StringHelper.lookup(""),StringHelper.lookup(""));
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (MyApplication.currentUser == null) {
			ActivityLauncher.launch(getHostActivity(), HomeActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_base_home_yk);
			initViews();
			RequestFactory.submitText(StringHelper.lookup(""))
					.execute(getHostActivity(), 112,StringHelper.lookup(""));
			AdHelper.initAd(getHostActivity());
		}
	}

	public void showCreateDateDialog() {
		// A transaction is started on every call; this method commits it only in the replace
		// branch and otherwise passes it to AdHelper.removeAd.
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		if (AdHelper.isAdEnabled()) {
			if (tabState == 0 || tabState == 1) {
				topBar.setVisibility(View.GONE);
				AdHelper.removeAd(trans);
			}
			tabState = 2;
		} else {
			if (tabState == 0 || tabState == 2) {
				topBar.setVisibility(View.VISIBLE);
				trans.replace(R.id.yh_base_home_fragment, HomeFragment.newInstance(0)).commit();
			}
			tabState = 1;
		}
	}

	/**
	 * super is not called, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
		// tabViews is the inherited tab bar created in initViews.
		tabViews.selectTab(tabViews.homeButton);
		checkDailyReset();
		showCreateDateDialog();
	}

	private void initViews() {
		topBar = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_rl);
		searchButton = (LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
		publishButton = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_right_public_btn);
		searchButton.setOnClickListener(clickListener);
		publishButton.setOnClickListener(clickListener);
		tabViews = new MainTabBar(getHostActivity(), findViewById(R.id.yh_bottom)); // tab
	}
	
	@Override
	public void onDataReceived(ApiResponse r, int key) {
		super.onDataReceived(r, key);
		JSONObject json = r.getJson();
		switch (key) {
		case 112:// 检查更新
			// Only a response whose status field is 0 is parsed; any other value is ignored.
			if (json.optInt(StringHelper.lookup("")) == 0) {
				updateInfo = ResponseParser.parseUpdateInfo(r.getJson());
				// The server version is parsed as an integer, so a non-numeric value throws
				// NumberFormatException. Example: "25" against versionCode 24 saves the flag and
				// shows the dialog.
				if (Integer.valueOf(updateInfo.getVersion()) > MyApplication.getInstance2()
						.getVersionCode()) {
					SharedPrefs.saveString(StringHelper.lookup(""),StringHelper.lookup(""));
					showUpdateDialog();
				} else {
					SharedPrefs.saveString(StringHelper.lookup(""),StringHelper.lookup(""));
				}
			}
			break;
		}
	}
	
	/**
	 * Reads updateInfo, so it must only run after a successful 112 response has set it.
	 */
	void showUpdateDialog() {
		updateDialog = new UpdateAppDialog(getHostActivity(), R.style.Dialog);
		updateDialog.contentText.setText(updateInfo.getContent());
		updateDialog.titleText.setText(StringHelper.lookup(""));
		updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a forced update, the left button relaunches the loading flow before
				// dismissing; otherwise it only dismisses.
				if (updateInfo.isForceUpdate()) {
					MyApplication.relaunchLoading(getHostActivity());
					updateDialog.dismiss();
				} else {
					updateDialog.dismiss();
				}
			}
		});
		updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from parsing the URL or starting the activity is swallowed, and
				// the dialog is dismissed either way.
				try {
					Uri uri = Uri.parse(updateInfo.getDownloadUrl());
					Intent intent = new Intent(StringHelper.lookup(""), uri);
					startActivity(intent);
				} catch (Exception e) {}
				updateDialog.dismiss();
			}
		});
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// For forced updates every key, including back, is consumed, so the dialog cannot
				// be closed by key.
				return updateInfo.isForceUpdate();
			}
		});
		updateDialog.show();
	}

	@Override
	public void checkDailyReset() {
		Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
		// Sends message 7 to whatever handler is current at the time of the call.
		handler.obtainMessage(7).sendToTarget();
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Always reports the key as handled after delegating to handleBackPress.
		handleBackPress();
		return true;
	}

	/**
	 * Replaces the handler and immediately sends message 7 through the new one.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
		checkDailyReset();
	}

	@Override
	public void switchTab(int currental) {
		// Code 1 dismisses the loading dialog, and -1, -2 and -3 each log a separate analytics
		// event; any other value is ignored.
		switch (currental) {
		case 1:
			dismissLoadingDialog();
			break;
		case -3:
			MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
			break;
		case -2:
			MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
			break;
		case -1:
			MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
			break;
		}
	}
}
