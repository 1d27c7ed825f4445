/*
 * Shows the logged-in user's own page behind the bottom tab bar. If no user is logged in, onCreate
 * sends the user to login and finishes; otherwise it inflates the layout and wires every entry row
 * to one shared click listener. onResume fills in the avatar, id, coin count and sign-in button
 * from MyApplication.currentUser, refreshes the badges from MyApplication.appSettings, then
 * requests the coin total with response id 111. onDataReceived stores that total on the user,
 * saves it and redraws it. The view fields are bound only on the logged-in branch, so the later
 * methods that touch them rely on onCreate having taken that branch.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.image.AvatarLoader;
import frame.storage.Logger;
import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

/*
 这里是主页的底部的(我的)页面
 进入这个界面的第一段代码就是 判断是不是登陆状态 ，如果没登陆那么让登陆，然后再显示这个页面
 */


public class MineActivity extends BaseWithRedActivity {
	private TextView useridText;
	private TextView fcoinText;
	private TextView fansNewsText;
	private TextView replyNewsText;
	private TextView giftNewsText;
	private RelativeLayout guidanceLayout;
	private RelativeLayout dateManageLayout;
	private TextView gainFcoinNewsText;
	private ImageView signButton;
	private ImageView headImage;
	private RelativeLayout gainFcoinLayout;
	private RelativeLayout exchangeCodeLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout personalLayout;
	private RelativeLayout cloakroomLayout;
	private RelativeLayout myFriendLayout;
	private RelativeLayout bookstoreLayout;
	private RelativeLayout vipLayout;
	private RelativeLayout prepaidLayout;
	private int loginState;

	/**
	 * One formatter shared by every coin amount written to fcoinText, both in onResume and when
	 * the server total arrives.
	 */
	Format numberFormat = new DecimalFormat(StringHelper.lookup(""));

	/**
	 * One listener serves every row registered in showCreateDateDialog and dispatches on the
	 * clicked view's id.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.user_mine_personal_rl:
				openActivityClearTop(MeHomeActivity.class);
				break;
			case R.id.user_mine_sign_btn:
				openActivity(SignActivity.class);
				break;
			case R.id.user_mine_prepaid_rl:
				openActivity(PrepaidActivity.class);
				break;
			case R.id.user_mine_gain_fcion_rl:
				MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
				openActivityClearTopWithExtra(GainFcionActivity.class, StringHelper.lookup(""), StringHelper.lookup(""));
				break;
			case R.id.user_mine_exchange_code_rl:
				openActivity(ExchangeCodeActivity.class);
				break;
			case R.id.user_mine_cloakroom_rl:
				// The row opens only while the cloakroom is open. Before opening PackageActivity
				// it clears the shared viewed user and replaces the shared goods list with an
				// empty Vector, so the next screen starts with neither.
				if (!MyApplication.isCloakroomClosed()) {
					MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
					MyApplication.viewedUser = null;
					MyApplication.goodsList = new Vector<>();
					openActivityClearTop(PackageActivity.class);
				} else {
					showToast(StringHelper.lookup(""));
				}
				break;
			case R.id.user_mine_vip_rl:
				if ( StringHelper.lookup("").equals(StringHelper.lookup("") )) {
					openActivityWithTwoExtras(VipActivity.class, StringHelper.lookup(""),MineActivity.class
							, StringHelper.lookup("") , StringHelper.lookup(""));
				}else {
					MyApplication.endClass = null;
					openActivityWithExtra(VipActivity.class, StringHelper.lookup(""), StringHelper.lookup(""));
				}
				break;

			case R.id.user_mine_datemanage_rl:
				// The date badge count is zeroed as the list is opened.
				MyApplication.appSettings.setDateBadgeCount(0);
				openActivityClearTop(CreateDateListActivity.class);
				break;
			case R.id.user_mine_myfriment_rl:
				MyApplication.appSettings.setFollowNewsCount(0);
				openActivityClearTop(MyFollowsActivity.class);
				break;
			case R.id.user_mine_bookstore_rl:
				openActivityWithTwoExtras(EmbedHtmlActivity.class, StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""));
				break;
			case R.id.user_mine_setting_rl:
				openActivityClearTop(SettingMainActivity.class);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before the login check, so the counter is zeroed even when the user is sent to
		// login.
		MyApplication.appSettings.setMineNewsCount(0);
		Logger.i(StringHelper.lookup(""), StringHelper.lookup("") );
		// loginState records which branch ran: 1 for the login redirect and 0 once the layout is
		// inflated. onDestroy only touches the guidance flag when the value is 0.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.jumpToLogin(getHostActivity(), MineActivity.class);
			loginState = 1;
			finish();
			//因为没有登陆，所以进行登陆过程

		} else {
			setContentView(R.layout.yh_user_mine);
			loginState = 0;

			// Despite its name, this binds the views and listeners, and creates tabViews. It must
			// follow setContentView because it uses findViewById.
			showCreateDateDialog();
			//因为是已经登陆的状态，所以就执行它。
		}


	}

	/**
	 * Builds a key from today's date, formatted with the stored pattern, followed by the user id,
	 * and compares it with the saved value. A match means the user has already signed today, so it
	 * returns false. Any other value, for example one saved on an earlier day, gives true. With no
	 * current user it returns false.
	 */
	private Boolean isSignAvailable() {
		if (MyApplication.currentUser != null) {
			Format format = new SimpleDateFormat(StringHelper.lookup(""));
			String signKey = format.format(new Date()) + MyApplication.currentUser.getUserId();
			if (signKey.equals(SharedPrefs.getString3(StringHelper.lookup("")))) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}

	}

	@Override
	protected void onResume() {
		Logger.i(StringHelper.lookup(""), StringHelper.lookup("") );
		super.onResume();
		MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
		// tabViews is created in showCreateDateDialog, so this relies on the logged-in branch of
		// onCreate.
		tabViews.selectTab(tabViews.mineButton);//选中底部的"我的"按钮
		if (MyApplication.currentUser != null) {
			Logger.i(StringHelper.lookup(""), MyApplication.currentUser.getTag() );
			AvatarLoader loader = new AvatarLoader(MyApplication.currentUser.getTag(), StringHelper.lookup(""));
			loader.load(headImage, R.drawable.login_avatar_default, 200);//加载用户头像
			useridText.setText( StringHelper.lookup("") + MyApplication.currentUser.getUserId() );
			// The display is capped: a charm of 1,500,000 shows the formatted 1000000 followed by
			// a suffix string. Exactly 1,000,000 is not above the cap, so it takes the else branch
			// and shows as is.
			if (MyApplication.currentUser.getCharm() > 1000000) {
				fcoinText.setText(numberFormat.format(1000000) + StringHelper.lookup("") );
			} else {
				fcoinText.setText(numberFormat.format(MyApplication.currentUser.getCharm()) + "");
			}
			// The sign button shows the active image only while isSignAvailable is true.
			signButton.setImageResource(isSignAvailable().booleanValue() ? R.drawable.mine_btn_sign : R.drawable.mine_btn_signed);
		}
		// Badges are refreshed on every resume, including after returning from a screen that reset
		// one of the counters.
		checkDailyReset();
		// Response id 111 routes the answer to the first case of onDataReceived, which updates the
		// coin text.
		RequestFactory.submitEmpty().execute(getHostActivity(), 111, StringHelper.lookup(""));
		//从服务器请求最新的菲币数据
	}

	@Override
	protected void onStart() {
		Logger.i(StringHelper.lookup(""), StringHelper.lookup("") );
		// The flag defaults to true, so the guidance overlay appears until a saved false says
		// otherwise.
		if (SharedPrefs.getBoolean3(StringHelper.lookup(""), true)) {
			showGuidance();
		}
		super.onStart();
	}

	/**
	 * Shows the guidance overlay. The first touch anywhere on it hides it and saves false. It
	 * returns true to consume that touch, so the touch does not reach the rows underneath.
	 */
	private void showGuidance() {
		// show guidance
		// when user first come to mine page
		guidanceLayout = (RelativeLayout) findViewById(R.id.mine_guidance_rl);
		guidanceLayout.setVisibility(View.VISIBLE);
		guidanceLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				guidanceLayout.setVisibility(View.GONE);
				SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		Logger.i(StringHelper.lookup(""), StringHelper.lookup("") );
		// When the flag read here is still true and the page was opened logged in, it is saved as
		// false on destroy, even if the overlay was never touched.
		if (SharedPrefs.getBoolean3(StringHelper.lookup(""), true) && loginState == 0) {
			SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
		}
		super.onDestroy();
	}

	// 初始化界面上的控件
	void showCreateDateDialog() {
		fansNewsText = (TextView) findViewById(R.id.user_mine_fans_news_tx);//我被粉的个数
		replyNewsText = (TextView) findViewById(R.id.user_mine_reply_news_tx);//评论或回复的个数
		giftNewsText = (TextView) findViewById(R.id.user_mine_gift_news_tx);//收到礼物的提示
		gainFcoinNewsText = (TextView) findViewById(R.id.user_mine_gain_fcoin_news_tx);//赚取菲币的提示
		fcoinText = (TextView) findViewById(R.id.user_mine_fcoin_tx);//菲币的个数

		tabViews = new MainTabBar( getHostActivity(), findViewById(R.id.yh_bottom));//创建一个在主页的底部按钮的类

		gainFcoinLayout = (RelativeLayout) findViewById(R.id.user_mine_gain_fcion_rl);
		gainFcoinLayout.setOnClickListener(clickListener);
		//赚取菲票的按钮
		dateManageLayout = (RelativeLayout) findViewById(R.id.user_mine_datemanage_rl);
		dateManageLayout.setOnClickListener(clickListener);

		personalLayout = (RelativeLayout) findViewById(R.id.user_mine_personal_rl);//整个个人详情区域
		personalLayout.setOnClickListener(clickListener);


		settingLayout = (RelativeLayout) findViewById(R.id.user_mine_setting_rl);//设置的按钮
		settingLayout.setOnClickListener(clickListener);
		useridText = (TextView) findViewById(R.id.user_mine_userid_tx);//用户名的字样
		headImage = (ImageView) findViewById(R.id.user_mine_head_img);//用户头像的部分
		cloakroomLayout = (RelativeLayout) findViewById(R.id.user_mine_cloakroom_rl);//包裹 的按钮
		cloakroomLayout.setOnClickListener(clickListener);
		myFriendLayout = (RelativeLayout) findViewById(R.id.user_mine_myfriment_rl);//我的关注和粉丝的按钮
		myFriendLayout.setOnClickListener(clickListener);
		bookstoreLayout = (RelativeLayout) findViewById(R.id.user_mine_bookstore_rl);//书城的按钮
		bookstoreLayout.setOnClickListener(clickListener);
		vipLayout = (RelativeLayout) findViewById(R.id.user_mine_vip_rl);//成为VIP按钮的部分
		vipLayout.setOnClickListener(clickListener);
		prepaidLayout = (RelativeLayout) findViewById(R.id.user_mine_prepaid_rl);//在线充值按钮的部分
		prepaidLayout.setOnClickListener(clickListener);

		signButton = (ImageView) findViewById(R.id.user_mine_sign_btn);//签到的按钮
		signButton.setOnClickListener(clickListener);
		exchangeCodeLayout = (RelativeLayout) findViewById(R.id.user_mine_exchange_code_rl);//兑换码的按钮
		exchangeCodeLayout.setOnClickListener(clickListener);


		// When pay is hidden, the recharge, VIP, bookstore and earn-coin rows are hidden.
		if(MyApplication.userDataConfig.isPayHidden()){
			prepaidLayout.setVisibility(View.GONE);
			vipLayout.setVisibility(View.GONE);
			bookstoreLayout.setVisibility(View.GONE);
			gainFcoinLayout.setVisibility(View.GONE);
		}
		// The bookstore row is hidden unconditionally, so it never shows whatever the config says.
		bookstoreLayout.setVisibility(View.GONE);

		// The exchange-code row shows only when the switch equals exactly 1. A null config or any
		// other value hides it.
		if (MyApplication.userDataConfig != null && (MyApplication.userDataConfig.getExchangeCodeSwitch() == 1)) {
			exchangeCodeLayout.setVisibility(View.VISIBLE);
		}else {
			exchangeCodeLayout.setVisibility(View.GONE);
		}
		// The cloakroom row uses the same closed check as its click handler.
		if(MyApplication.isCloakroomClosed() == false ) {	cloakroomLayout.setVisibility(View.VISIBLE); }
		else {	cloakroomLayout.setVisibility(View.GONE); }
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Back is handed to handleBackPress, and returning true marks the key as handled.
		handleBackPress();
		return true;
	}

	@Override
	public void onDataReceived(ApiResponse result, int responseId) {
		super.onDataReceived(result, responseId);
		JSONObject data = result.getJson();
		switch (responseId) {
		case 111:
			// Only a status of 0 is processed. Any other status leaves the coin text as onResume
			// set it.
			if (data.optInt(StringHelper.lookup("")) == 0) {
				Double couponTotal = Double.valueOf(data.optDouble(StringHelper.lookup("")));
				Double coinTotal = data.optDouble(StringHelper.lookup(""));// 获取返回回来的数据里的 菲币的总数
				if (coinTotal != null && MyApplication.currentUser != null) {
					// The total is written to the current user and saved before the text is
					// redrawn, with the same 1,000,000 cap as onResume.
					MyApplication.currentUser.setCharm(coinTotal);
					MyApplication.saveUserData();
					if (MyApplication.currentUser.getCharm() > 1000000) {
						fcoinText.setText(numberFormat.format(1000000) + StringHelper.lookup("") );
					} else {
						fcoinText.setText(numberFormat.format(MyApplication.currentUser.getCharm()) + "");
					}
				}
			}
			break;
		case 222:
			if (data.optInt(StringHelper.lookup("")) == 0) {
			}
			break;
		default:
			break;
		}
	}

	// 获取数据错误信息
	// @param errorCode 返回的错误码
	@Override
	public void onErrorCode(int errorCode) {
	}

	@Override
	public void checkDailyReset() {
		// The fans badge shows the count itself. The reply badge shows no number: it appears when
		// replies plus comments is positive, for example 0 replies and 2 comments. The gift dot
		// follows hasNewGift, and the earn-coin hint shows until that page has been viewed.
		if (MyApplication.appSettings.getFansCount() > 0) {
			fansNewsText.setVisibility(View.VISIBLE);
			fansNewsText.setText("" + MyApplication.appSettings.getFansCount());
		} else {
		    fansNewsText.setVisibility(View.GONE);
		}

		if (MyApplication.appSettings.getReplyCount() + MyApplication.appSettings.getCommentCount() > 0) {
			replyNewsText.setVisibility(View.VISIBLE);
		} else {
			replyNewsText.setVisibility(View.GONE);
		}
		if (MyApplication.appSettings.hasNewGift()) {//有新礼物时显示一个红点
			giftNewsText.setVisibility(View.VISIBLE);
		} else {
			giftNewsText.setVisibility(View.GONE);
		}

		if (MyApplication.appSettings.isGainFcoinViewed()) {//赚取菲彩的按钮的提示
			gainFcoinNewsText.setVisibility(View.GONE);
		} else {
			gainFcoinNewsText.setVisibility(View.VISIBLE);
		}
	}


}
