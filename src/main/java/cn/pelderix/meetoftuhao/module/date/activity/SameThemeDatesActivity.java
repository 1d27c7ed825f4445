/*
 * Shows the dates for one theme in a list fragment and lets the user narrow that list by sex
 * through a panel that slides down from the title bar. onCreate reads the theme id from the
 * intent, builds the title bar and the panel views, then places a SameThemeFragment built with the
 * stored sex filter. The floatShown flag is shared by the title bar clicks, the background tap and
 * the back key, so while the panel is open those close it instead of leaving the screen. The
 * finish text saves the checked radio as 2, 1 or 0 and posts message 30, which applies the new
 * filter to the fragment and refreshes its list.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.views.SameThemeFragment;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;

import frame.base.bean.PageList;
import frame.storage.SharedPrefs;

public class SameThemeDatesActivity extends BaseActivity{
	private FragmentTransaction fragmentTransaction;
	private SameThemeFragment sameThemeFragment;
	private String themeId;
	private PageList<AppointmentMessage> dates;
	private PushListDateAdapter pushListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_dates_same_theme);
		
		// themeId must be read before addFragment runs, because the adapter and the fragment both
		// receive it, partly as a suffix of a prefixed key.
		themeId = getIntent().getStringExtra(StringHelper.lookup(""));
		
		// Despite its name, this builds the title bar and then calls initViews, so the panel views
		// and animations exist before any click can reach showFloat.
		checkDailyReset();

		// The stored filter defaults to 2, the same value saveSexFilter writes for the "all"
		// radio.
		addFragment(SharedPrefs.getInt2(sexPrefKey, 2));

	}

	/**
	 * Each call makes a new empty PageList and adapter, and replace swaps out any fragment already
	 * in the container, so a second call starts the list from empty.
	 */
	private void addFragment(int sex) {
		dates = new PageList<AppointmentMessage>();
		pushListAdapter = new PushListDateAdapter(getHostActivity(),dates,
				StringHelper.lookup("") + themeId);
		sameThemeFragment = new SameThemeFragment(pushListAdapter,StringHelper.lookup("") + themeId,themeId,sex);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.date_sameTheme_cont_rl,sameThemeFragment);
		fragmentTransaction.commit();

	}
	private TitleBar topBar;
	/**
	 * Sets up the title bar. The left layout and the filter image are shown and the right layout
	 * is hidden. The finish text gets its label here but becomes visible only through showFloat.
	 * All three views share clickListener, which dispatches by view id.
	 */
	void checkDailyReset() {
		topBar = new TitleBar(getHostActivity(),
				findViewById(R.id.yh_top));
		topBar.titleText.setText(StringHelper.lookup(""));
		topBar.titleText.setVisibility(View.VISIBLE);

		topBar.rightLayout.setVisibility(View.GONE);

		topBar.backImage.setVisibility(View.VISIBLE);

		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.createDateImage.setVisibility(View.VISIBLE);
		topBar.createDateImage.setImageResource(R.drawable.btn_bar_icon_default_normal);
		topBar.finishText.setText(StringHelper.lookup(""));
		
		topBar.leftLayout.setOnClickListener(clickListener);
		topBar.createDateImage.setOnClickListener(clickListener);
		topBar.finishText.setOnClickListener(clickListener);
		
		initViews();
	}
	
	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Returns false when the key only closed the panel; otherwise the base class decides what
		// back does.
		boolean ret = false;
		if (floatShown) {
			dismissFloat(selectLayout);
		} else {
			ret = super.handleBackKey(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Message 11 carries a User. If it is the current user, MeHomeActivity opens. For any other
	 * user, that user's id is first saved in SharedPrefs and then OthersHomeActivity opens.
	 * Message 30 reloads the list after the filter has been saved.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11: {
				User user = (User) msg.obj;
				// Compares longValue on both sides, because == on two boxed Long objects would
				// test identity rather than value.
				if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
					openActivity(MeHomeActivity.class);
				} else {
					SharedPrefs.saveLong(StringHelper.lookup(""), user.getUserId().longValue());

					openActivity(OthersHomeActivity.class);
				}
			}
				break;
			case 30: {
				if (sameThemeFragment != null) {

					// Reads back the value saveSexFilter has just written, so the fragment's
					// filter matches the checked radio.
					sameThemeFragment.setSexFilter(SharedPrefs.getInt2(sexPrefKey, 2));
					sameThemeFragment.listView.refresh();

				} else {
					// With no fragment yet, one is built with the literal filter 2 rather than the
					// stored value.
					addFragment(2);

				}

			}
				break;
			default:
				break;

			}
		}

	};

	private LinearLayout selectLayout;
	/**
	 * The filter image opens the panel only when it is closed. The left layout closes an open
	 * panel and otherwise finishes the activity. The finish text acts only while the panel is
	 * open: it closes the panel, saves the filter and posts message 30.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_main_cratedate_img: {
				if (floatShown == false) {
					showFloat(selectLayout);
				}
				break;
			}
			case R.id.top_main_left_ll: {
				if (floatShown) {
					dismissFloat(selectLayout);
				} else {
					finish();
				}
				break;
			}

			case R.id.top_main_finish_tx: {
				if (floatShown) {
					dismissFloat(selectLayout);
					saveSexFilter();
					// Goes through the handler, so the refresh runs on the main thread after this
					// click handler returns.
					handler.obtainMessage(30).sendToTarget();
				}
			}
				break;
			}


		}

	};

	/**
	 * 创建约会浮层，性别筛选
	 */
	private RadioGroup sexRadioGroup;
	
	private RadioButton sexAllRadio,sexMaleRadio,sexFemaleRadio;
	
	/**
	 * Field initializers run before onCreate's body, so this key is set by the time onCreate reads
	 * the stored filter.
	 */
	private String sexPrefKey = StringHelper.lookup("");
	
	private RelativeLayout overflowFloatLayout;
	private RelativeLayout overflowFloatBgLayout;
	/**
	 * View动画
	 */
	private void initAnimations() {
		// The show animation slides the panel from one parent height above (Y of -1) down to its
		// place in 200 ms. The hide animation reverses that in 150 ms.
		showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, -1, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		showAnimation.setDuration(200);
		hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -1);
		hideAnimation.setDuration(150);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The overlay is hidden only after the slide-up ends, so the panel stays visible
				// while it moves out. showFloat makes the overlay visible again before sliding in.
				overflowFloatLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 初始化，布局
	 */
	private Animation showAnimation, hideAnimation;
	private void initViews() {
		overflowFloatLayout = (RelativeLayout)findViewById(R.id.same_theme_overflow_float_rl);
		overflowFloatBgLayout = (RelativeLayout)findViewById(R.id.same_theme_overflow_float_bg_rl);
		selectLayout = (LinearLayout)findViewById(R.id.same_theme_select_ll);
		sexRadioGroup = (RadioGroup)findViewById(R.id.same_theme_float_sex_rg);
		sexAllRadio = (RadioButton)findViewById(R.id.same_theme_float_sex_all_rb);
		sexMaleRadio = (RadioButton)findViewById(R.id.same_theme_float_sex_male_rb);
		sexFemaleRadio = (RadioButton)findViewById(R.id.same_theme_float_sex_female_rb);
		// Must run after the radio buttons are found, because it checks one of them.
		restoreSexFilter();
		//加入对于边缘点击的响应
		overflowFloatBgLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on the background around the panel closes it, but only while it is shown.
				if(floatShown == true)
					dismissFloat(selectLayout);
			}
		});

		/**
		 * 为selectLayout更换点击监听
		 * 	防止点击浮层内容消失
		 */
		selectLayout.setOnClickListener(null);
		// Runs last in view setup, so showFloat and dismissFloat have their animations before any
		// click arrives.
		initAnimations();
	}
	private boolean floatShown = false;
	/**
	 * Sets floatShown first, replaces the filter image with the finish text, shows the overlay and
	 * slides v in. Every caller passes selectLayout.
	 */
	void showFloat(View v) {
		floatShown = true;
		topBar.finishText.setVisibility(View.VISIBLE);
		topBar.createDateImage.setVisibility(View.GONE);
		overflowFloatLayout.setVisibility(View.VISIBLE);
		v.startAnimation(showAnimation);
	}

	/**
	 * Leaves the overlay visible; the end listener of hideAnimation hides it once the slide-up
	 * completes.
	 */
	public void dismissFloat(View v) {
		floatShown = false;
		topBar.finishText.setVisibility(View.GONE);
		topBar.createDateImage.setVisibility(View.VISIBLE);
		v.startAnimation(hideAnimation);
	}
	
	/**
	 * 恢复sexFilter
	 */
	private int defaultSex = 2;
	/**
	 * Maps the stored value to a radio: 2 checks "all", 1 checks male, and any other value,
	 * including 0, checks female.
	 */
	private void restoreSexFilter() {
		int sex = SharedPrefs.getInt2(sexPrefKey, 2);
		if (sex == defaultSex) {
			sexAllRadio.setChecked(true);
		} else {
			if (sex == 1)
				sexMaleRadio.setChecked(true);
			else
				sexFemaleRadio.setChecked(true);
		}
	}
	
	/**
	 * 保存sexFilter
	 */
	public void saveSexFilter() {
		// Starts at 2, so the "all" button and a group with nothing checked (id -1) both save 2.
		// Male saves 1 and female saves 0, the values restoreSexFilter maps back.
		int sex = 2;
		switch (sexRadioGroup.getCheckedRadioButtonId()) {
		case R.id.same_theme_float_sex_all_rb:
			break;
		case R.id.same_theme_float_sex_male_rb:
			sex = 1;
			break;
		case R.id.same_theme_float_sex_female_rb:
			sex = 0;
			break;
		}
		SharedPrefs.saveInt(sexPrefKey, sex);
	}
	

}
