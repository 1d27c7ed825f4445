/*
 * Feeds a ViewPager with one DynamicDetailFragment2 per Dynamic, building each page's fragment
 * when the pager asks for it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicDetailFragment2;

import java.util.ArrayList;

/**
 * 图片/视频动态的详情翻页：每页一个DynamicDetailFragment2
 */
public class DynamicPicAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Dynamic> dynamics;

	public DynamicPicAdapter(Activity activity, ArrayList<Dynamic> dynamics) {
		// The activity must be a FragmentActivity; any other Activity throws ClassCastException
		// here.
		super(((FragmentActivity) activity).getSupportFragmentManager());
		// A null list is replaced with an empty one, which gives zero pages.
		this.dynamics = dynamics == null ? new ArrayList<Dynamic>() : dynamics;
	}

	@Override
	public Fragment getItem(int position) {
		// The state pager adapter may destroy pages and ask again, so each call builds a new
		// fragment.
		return new DynamicDetailFragment2(dynamics.get(position));
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}
}
