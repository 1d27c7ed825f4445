/*
 * Hosts a CityDateWebFragment created with argument 0, under a back layout that closes the screen.
 * The system back key needs two presses within two seconds: the first shows a toast and records
 * the time, and a second press inside that window leaves.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.views.CityDateWebFragment;

/**
 * 会员约会列表
 */
public class VipH5DateListActivity extends BaseActivity {

	private LinearLayout backLayout;
	private CityDateWebFragment dateListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_activity_viph5_date_list);
		checkDailyReset();
		initFragment();
	}
	
	private void checkDailyReset(){
		backLayout = (LinearLayout)findViewById(R.id.vip_h5_date_list_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * replace puts the fragment in the content container and removes any fragment already there.
	 */
	private void initFragment(){
		dateListFragment = CityDateWebFragment.newInstance(0);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.vip_h5_date_list_content_rl, dateListFragment);
		fragmentTransaction.commit();
		
	}

	/**
	 * Starts at 0, so the first back press is always more than two seconds later and only shows
	 * the toast.
	 */
	private long lastBackPressTime2 = 0;
	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms is recorded. A press at 11500 ms gives 1500, which is not
		// over 2000, so the screen exits. A press at 12500 ms would give 2500 instead, which
		// resets the time and toasts again.
		if (System.currentTimeMillis() - lastBackPressTime2 > 2 * 1000) {
			lastBackPressTime2 = System.currentTimeMillis();
			showToast(StringHelper.lookup(""));
		} else {
			super.onBackPressed();
		}
	}

	
}
