/*
 * Shows the list of date themes in a fragment and opens the chosen one. The adapter gets the
 * handler, and a 666 message carrying a DateTheme opens SingleThemeActivity for a single theme or
 * DateThemeDetailActivity otherwise, passing the theme id as text. The back control closes the
 * screen, and a want button shown only to a signed-in user opens WantGoActivity.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.views.DateThemeListFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

public class DateThemeListActivity extends BaseActivity {
	private LinearLayout backLayout;
	private DateThemeAdapter adapter;
	private TextView wantButton;
	private DateTheme selectedTheme;

	private DateThemeListFragment themeListFragment;
	/** 导航按钮点击处理 */
	private NavClickListener clickListener = new NavClickListener();
	// Handler
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 666:
					selectedTheme = (DateTheme) msg.obj;
					if (selectedTheme.isSingle()) {
						openActivityWithFlagsAndExtra(SingleThemeActivity.class,
								StringHelper.decode(""),
								selectedTheme.getId() + "");
					} else {
						// The id travels as a string, which DateThemeDetailActivity reads with
						// getStringExtra and parses with Long.parseLong.
						openActivityWithFlagsAndExtra(
								DateThemeDetailActivity.class,
								StringHelper.decode(""),
								selectedTheme.getId() + "");
					}
					break;
			}
		}

		;
	};

	/**
	 * Starts empty and is shared with the adapter that the fragment displays.
	 */
	private PageList<DateTheme> themes = new PageList<DateTheme>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_theme_main);
		bindViews();
		checkDailyReset();
	}

	/**
	 * Builds the adapter over themes with the handler, then swaps the fragment into the list
	 * container; replace drops any fragment already there.
	 */
	protected void checkDailyReset() {
		adapter = new DateThemeAdapter(this.getHostActivity(), themes, handler, StringHelper.decode(""));
		themeListFragment = new DateThemeListFragment(adapter, StringHelper.decode(""));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.yh_date_theme_lv_rl, themeListFragment);
		transaction.commit();
	}

	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
		backLayout.setOnClickListener(clickListener);
		wantButton = (TextView) findViewById(R.id.yh_date_theme_want_tx);
		wantButton.setOnClickListener(clickListener);
		// With no current user id, the want button stays hidden.
		if (MyApplication.getCurrentUserId() != null) {
			wantButton.setVisibility(View.VISIBLE);
		} else {
			wantButton.setVisibility(View.GONE);
		}
	}

	/** 导航按钮单击事件 */
	class NavClickListener implements View.OnClickListener {
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.yh_date_theme_back_ly:
					finish();
					break;
				case R.id.yh_date_theme_want_tx:
					openActivity(WantGoActivity.class);
					break;
			}
		}
	}
}
