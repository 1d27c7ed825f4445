/*
 * Shows a list of Dynamic items, taken from an intent extra, in a ViewPager with one
 * DynamicDetailFragment per item. It opens at an index given by a second extra. Every page gets
 * the same Handler, so any detail page can post message 1 to mark the activity's result as
 * RESULT_OK for the caller.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicDetailFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情：收到一组动态和当前位置，每页一个DynamicDetailFragment
 */
public class DynamicDetailActivity extends BaseActivity {

	/**
	 * Starts empty, so a missing extra or one that is not a List gives zero pages instead of a
	 * null list.
	 */
	private List<Dynamic> dynamics = new ArrayList<Dynamic>();

	// 详情页打过招呼后通知调用方刷新
	private Handler handler = new Handler() {
		// Only what == 1 is handled. setResult does not close the screen; the caller receives the
		// result when this activity finishes.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setResult(RESULT_OK);
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail);
		Serializable extra = getIntent().getSerializableExtra(StringHelper.lookup(""));
		// The instanceof test checks only that the extra is a List; its elements are cast to
		// Dynamic unchecked, when a page reads them.
		if (extra instanceof List) {
			dynamics = (List<Dynamic>) extra;
		}
		ViewPager pager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The state pager adapter may discard fragments and ask for them again, so each
				// call builds a new fragment from the item at that index.
				return new DynamicDetailFragment(dynamics.get(position), handler);
			}

			@Override
			public int getCount() {
				return dynamics.size();
			}
		});
		int position = getIntent().getIntExtra(StringHelper.lookup(""), 0);
		// An index at or past the end is ignored and the pager stays on its first page; a missing
		// extra gives 0.
		if (position < dynamics.size()) {
			pager.setCurrentItem(position);
		}
	}
}
