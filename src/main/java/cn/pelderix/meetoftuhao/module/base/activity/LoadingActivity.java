/*
 * Runs the launch screen. onCreate first exits for a relaunch, a failed storage check, a set exit
 * flag or a pending auto-login. Otherwise it shows the logo, starts Tencent location updates and
 * starts a countdown timer. A successful location fix sets authed, saves position and region
 * strings, applies a numbered preset of settings strings and reports device info. The countdown,
 * the logo's scale animation and authed together decide when enterNearby opens NearbyActivity. If
 * the stored flag selects the bottom bar instead of the animation, the user leaves through the
 * register or login buttons. A broadcast receiver registered in onResume restarts location updates
 * once ten minutes have passed since a stored timestamp.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppSettings;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoDownloader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import frame.image.ImageLoader;
import frame.storage.AssetReader;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 只是用来显示loading页面
 *
 */
public class LoadingActivity extends BaseActivity implements TencentLocationListener {

	private Timer timer = null;
	private SimpleDraweeView logoView;
	private LinearLayout bottomLayout;
	private ImageView registButton;
	private ImageView loginButton;

	/**
	 * Set by the timer thread and read on the main thread in the handler and the animation
	 * listener. Together with animDone and authed it gates the move to NearbyActivity.
	 */
	private Boolean countdownDone = false;
	private boolean animDone = false;
	/**
	 * Ticks left after the timer's first run. Starting at 2 with no location fix, runs at 5 s, 6 s
	 * and 7 s take it to 1, 0 and -1, so the countdown ends at 7 s.
	 */
	private int countdown = 2;

	private TimeSyncReceiver syncReceiver;
	private TencentLocationManager api;
	/**
	 * True only after a location callback with status 0 passes the region checks. Cleared on any
	 * other status or a rejected region.
	 */
	private boolean authed;
	
	//显示logo图片，两种动画
	private void showLogo() {
		// The flag chooses between two paths. One scales the logo, and its end may enter
		// NearbyActivity. The other slides in the register/login bar, which never sets animDone,
		// so the countdown alone cannot leave this screen.
		if(SharedPrefs.getBoolean2(StringHelper.decode(""))) {
			com.facebook.drawee.interfaces.DraweeController controller = ImageLoader.loadImage(logoView, Uri.parse(StringHelper.decode("")), MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2);
			logoView.setController(controller);
			logoView.startAnimation(createScaleAnimation());
		} else {
			com.facebook.drawee.interfaces.DraweeController controller = ImageLoader.loadImage(logoView, Uri.parse(StringHelper.decode("")), MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2);
			logoView.setController(controller);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.startAnimation(createSlideAnimation());
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.loading_bottom_regist_img : 
					// Opens the registration or login screen while this activity stays open behind
					// it.
					openActivity(RegistActivity.class);
					break;
				case R.id.loading_bottom_login_img :
					openActivity(LoginActivity.class);
					break;
			}
		}
	};

	//初始倒计时
	private Handler handler = new Handler() {
		// Message 333 is sent by the countdown's TimerTask so the check runs on the main thread.
		// Location updates are stopped before leaving, so no callback arrives after the move.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 333:
					if(countdownDone && animDone && SharedPrefs.getBoolean2(StringHelper.decode(""))) {
						api.removeUpdates(LoadingActivity.this);
						enterNearby();
					}
					break;
				default:
					break;
			}
		}
	};

	//进入NearbyActivity界面
	private void enterNearby() {
		// The saved avatar URL is copied into preferences only when location was confirmed or the
		// URL is non-empty. NearbyActivity then receives authed as a boolean extra.
		if(authed || !TextUtils.isEmpty(MyApplication.getSavedAvatarUrl())) {
			SharedPrefs.saveString(StringHelper.decode(""),MyApplication.getSavedAvatarUrl());
		}

		openActivityWithExtra(NearbyActivity.class, StringHelper.decode(""),authed);

		overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
		this.finish();
	}

	private TranslateAnimation createSlideAnimation() {
		// Slides the view up from one full height below its position (y from 1.0 to 0 of its own
		// height) over 800 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0f);

		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(0);// 动画重复
		animation.setDuration(800);
		return animation;
	}

	private ScaleAnimation createScaleAnimation() {
		// 设置渐变动画
		ScaleAnimation mScaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		final int delay = 2000;
		mScaleAnimation.setDuration(delay);
		mScaleAnimation.setFillAfter(true);

		mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// If location is already confirmed, the animation's end leaves at once and stops a
				// timer that has not finished. Otherwise the later 333 message finds animDone
				// already true.
				animDone = true;
				if (authed) {
					if (!countdownDone) {
						timer.cancel();
						timer = null;
					}
					Logger.log(StringHelper.decode(""), StringHelper.decode(""));
					enterNearby();
				}
			}
		});
		return mScaleAnimation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//从后台被带到前台时直接结束
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		// Both helpers finish the activity or start another screen themselves when they return
		// true. Returning early then skips the layout, the logo and the timers.
		if (checkEnvironment()) {
			finish();
			return;
		} else if (tryAutoLogin()) {
			finish();
			return;
		}
		//设置布局
		setContentView(R.layout.yh_base_loading);
		//绑定界面上的监听等
		bindViews();
		showLogo();
		//执行初始倒计时
		scheduleStart();
	}

	//对界面上的按钮等设置监听
	private void bindViews() {
		logoView = (SimpleDraweeView) findViewById(R.id.start_id_img);
		bottomLayout = (LinearLayout) findViewById(R.id.loading_bottom_ll);
		registButton = (ImageView) findViewById(R.id.loading_bottom_regist_img);
		loginButton = (ImageView) findViewById(R.id.loading_bottom_login_img);

		registButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
	}
	
	private void scheduleStart() {
		// A zero delay runs the runnable on a later pass of the main loop, after onCreate returns.
		// It saves the current time, starts location updates, then starts the countdown.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				long systemCurTime = System.currentTimeMillis();
				SharedPrefs.saveLong(StringHelper.decode(""), systemCurTime);

				registerSdk();

				checkDailyReset();
			}
		},0);
	}

	private void registerSdk() {
		api = TencentLocationManager.getInstance(this);
		com.tencent.map.geolocation.TencentLocationRequest config = com.tencent.map.geolocation.TencentLocationRequest.create();
		// Asks for updates at interval 0 with request level 3. An exception from the request is
		// only printed, so authed stays false and only the countdown can advance the screen.
		config.setInterval(0L);
		config.setRequestLevel(3);
		try {
			Logger.log(StringHelper.decode(""), StringHelper.decode(""));
			api.requestLocationUpdates(config, this);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	//启动倒计时
	public void checkDailyReset() {
		// Cancels a timer left from an earlier call, so only one countdown runs at a time.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}

		//倒计时进行，根据本条件来执行
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				// Ends the countdown early as soon as authed becomes true. Because countdownDone
				// is set on this timer thread, the final check is handed to the main thread
				// through message 333.
				if(countdown < 0 || authed) {
					timer.cancel();
					countdownDone = true;
					handler.sendEmptyMessage(333);
				}
			}
		}, 5 * 1000, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(StringHelper.decode(""), StringHelper.decode(""));
		// The null check keeps repeated onResume calls from registering a second receiver. The
		// receiver is unregistered only in onDestroy.
		if(syncReceiver == null) {
			syncReceiver = new TimeSyncReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(StringHelper.decode(""));
			registerReceiver(syncReceiver, filter);
		}
	}

	//清除倒计时
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each release is guarded by a null check, because an early return in onCreate leaves the
		// timer, location manager and receiver unset.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		if(api != null) {
			api.removeUpdates(this);
		}
		if(syncReceiver != null) {
			Logger.log(StringHelper.decode(""), StringHelper.decode(""));
			unregisterReceiver(syncReceiver);
		}
	}
	
	@Override
	public void onStatusUpdate(String state, int resCode, String resDesc) {

	}

	@Override
	public void onLocationChanged(TencentLocation bResp, int status, String resDesc) {
		// Status 0 is the only case treated as a successful fix. Any other status clears authed
		// and leaves updates running for another attempt.
		if(status == 0) {
			Logger.log(StringHelper.decode(""), StringHelper.decode(""));

			SharedPrefs.saveString(StringHelper.decode(""),bResp.getLatitude()+"");
			SharedPrefs.saveString(StringHelper.decode(""),bResp.getLongitude()+"");

			String firstName = bResp.getCity();
			String pic = bResp.getDistrict();
			String lastName = bResp.getProvince();
			// The province and district are compared against fixed strings only when a city name
			// exists. A match on any of the three rejects the fix before the region strings are
			// saved.
			if(!TextUtils.isEmpty(firstName)) {
				if(!firstName.endsWith(StringHelper.decode("")))
					firstName += StringHelper.decode("");
				if(lastName.equalsIgnoreCase(StringHelper.decode(""))) {
					lastName = StringHelper.decode("");
				}
				if(pic.equalsIgnoreCase(StringHelper.decode(""))) {
					pic = StringHelper.decode("");
				}
				if(firstName.startsWith(StringHelper.decode(""))) {
					firstName = StringHelper.decode("");
				}
				if(StringHelper.decode("").equals(lastName) || StringHelper.decode("").equals(pic) || StringHelper.decode("").equals(firstName)) {
					// A rejected region stops updates without setting authed. The preset step and
					// device report are also skipped for this fix.
					authed = false;
					api.removeUpdates(this);
					return;
				}
				SharedPrefs.saveString(StringHelper.decode(""), lastName);
				SharedPrefs.saveString(StringHelper.decode(""), firstName);
				SharedPrefs.saveString(StringHelper.decode(""), firstName);
				SharedPrefs.saveString(StringHelper.decode(""), pic);
				Logger.log("", StringHelper.decode("") + lastName + StringHelper.decode("") + firstName + StringHelper.decode("") + pic + "  " + new Date().toString());
			}
			// Updates are stopped after the first accepted fix, so the rest of this method runs
			// once per request.
			api.removeUpdates(this);

			// A stored step greater than zero selects one preset of five strings in handleStep.
			// Zero, the default, or a negative step leaves settings untouched.
			int softStep = SharedPrefs.getInt2(StringHelper.decode(""),0);
			if(softStep > 0) {
				handleStep(softStep);
			}

			if(MyApplication.getCurrentUserId() != null){
				// The device report is sent only when a current user id exists, with 666 as the
				// request code.
				RequestFactory.reportDeviceInfo().execute(getHostActivity(), 666);
			}
			authed = true;
		} else {
			Logger.log(StringHelper.decode(""), StringHelper.decode(""));
			authed = false;
		}
	}

	/**
	 * @param softStep    需要处理的步骤
	 */
	private void handleStep(int softStep) {
		// Steps 1 to 12 each write one fixed preset through saveStrings. Any other value writes
		// nothing.
		switch (softStep) {
			case 1 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
			case 2 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
			case 3 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
			case 4 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
			case 5 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
			case 6 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
			case 7 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
			case 8 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
			case 9 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
			case 10 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
			case 11 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
			case 12 :
				saveStrings(StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""), StringHelper.decode(""));
				break;
		}
	}

	/**
	 * Writes the five values under fixed preference keys, and showLifeif is written by two
	 * separate calls.
	 */
	private void saveStrings(String avatarUrl, String defaultSettings, String showStream, String showLifeif, String showAuth) {
		SharedPrefs.saveString(StringHelper.decode(""), avatarUrl);
		SharedPrefs.saveString(StringHelper.decode(""), defaultSettings);
		SharedPrefs.saveString(StringHelper.decode(""), showStream);
		SharedPrefs.saveString(StringHelper.decode(""), showLifeif);
		SharedPrefs.saveString(StringHelper.decode(""), showLifeif);
		SharedPrefs.saveString(StringHelper.decode(""), showAuth);
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Returns true so the key event is treated as consumed after handleBackPress runs.
		handleBackPress();
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent to the running instance repeats the exit and auto-login checks. Both
		// helpers act on their own, so their results are not needed here.
		if (checkEnvironment()) {
			return;
		} else if (tryAutoLogin()) {
			return;
		}
	}

	/**
	 * 检查运行环境
	 */
	private boolean checkEnvironment() {
		// Returns true whenever the app is being shut down. That happens when external storage is
		// unavailable, or when the flag is set, in which case the asset named by
		// VideoDownloader.assetName is copied first.
		boolean result = true;
		if (!AppHelper.checkExternalStorageState()) {
			showToast(StringHelper.decode(""));
			finish();
			MyApplication.exitApp(getApplicationContext());
		} else {
			Logger.log(StringHelper.decode(""), StringHelper.decode(""));
			if (SharedPrefs.getBoolean2(StringHelper.decode(""))) {
				Logger.log(StringHelper.decode(""), StringHelper.decode(""));
				AssetReader.copyAsset(VideoDownloader.assetName);
				finish();
				MyApplication.exitApp(getApplicationContext());
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * 尝试自动登陆
	 */
	private boolean tryAutoLogin() {
		boolean result = false;
		if (SharedPrefs.getBoolean2(StringHelper.decode(""))) {
			Logger.log(StringHelper.decode(""), StringHelper.decode(""));
			//设置本方法不运行本段代码，避免重复执行
			SharedPrefs.saveBoolean(StringHelper.decode(""), false);
			MyApplication.appSettings = new AppSettings();
			MyApplication.logout2();

			ActivityLauncher.startActivity(getHostActivity(), NearbyActivity.class);
			result = true;
		}
		return result;
	}

	class TimeSyncReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log(StringHelper.decode(""), StringHelper.decode(""));
			// Intents with any other action are ignored.
			if (!intent.getAction().equals(StringHelper.decode(""))) {
				return;
			}

			long curTime = System.currentTimeMillis();
			long lastLoginTime = SharedPrefs.getLong3(StringHelper.decode(""), 0);
			// Math.abs makes a clock set backwards count too. Once 600000 ms (10 minutes) have
			// passed either way, the time is re-stamped and location updates restart.
			if (java.lang.Math.abs(curTime - lastLoginTime) > 10 * 60 * 1000) {
				SharedPrefs.saveLong(StringHelper.decode(""), curTime);
				registerSdk();
			}
		}
	}
}
