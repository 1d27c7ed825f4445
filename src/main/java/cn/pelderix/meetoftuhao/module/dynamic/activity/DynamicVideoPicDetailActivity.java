/*
 * Pages through a list of Dynamic items passed in the starting intent, opening at the given index,
 * or 0 if none is given. The shared player in ImageLoader.activePlayer is stopped when another
 * page is selected and when the activity pauses. Each key press stores the list as the activity
 * result, so changes made through updateDynamic go back to the caller.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPicAdapter;
import cn.pelderix.meetoftuhao.utils.ImageLoader;

import java.util.ArrayList;

public class DynamicVideoPicDetailActivity extends BaseActivity {


	ViewPager pager;
	DynamicPicAdapter adapter;
    ArrayList<Dynamic> dynamics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail);
		pager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
		dynamics =  (ArrayList<Dynamic>) getIntent().getSerializableExtra(StringHelper.lookup(""));
		int index = getIntent().getIntExtra(StringHelper.lookup(""),0);
		adapter = new DynamicPicAdapter(this, dynamics);
		pager.setAdapter(adapter);
		pager.setCurrentItem(index);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// activePlayer is a shared static field, so the null check guards the case where
				// no player is set.
				if (null != ImageLoader.activePlayer
						&& ImageLoader.activePlayer.isPlaying())
					ImageLoader.activePlayer.stop();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != ImageLoader.activePlayer
				&& ImageLoader.activePlayer.isPlaying())
			ImageLoader.activePlayer.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before super handles the key, so a back press, which finishes the
		// activity, already carries the list.
		checkDailyReset();
		return super.onKeyDown(keyCode, event);
	}

    /**
     * 更新指定位置的Dynamic
     */
    public void updateDynamic(int index, Dynamic dynamic) {
        // Replaces the entry in the list that checkDailyReset returns to the caller; index must be
        // within the list's bounds.
        dynamics.set(index, dynamic);
    }

	/**
	 * Puts the whole list into an extra and sets RESULT_OK; it runs on every key press and resets
	 * nothing.
	 */
	public void checkDailyReset() {
		Intent intent = new Intent();
		intent.putExtra(StringHelper.lookup(""),dynamics);
		setResult(RESULT_OK, intent);
	}
}
