/*
 * Shows one user's dynamics under a title bar by placing a DynamicCommentFragment in a container.
 * The fragment is given a user id read from SharedPrefs. The comment-input callbacks hide the
 * title bar while the input is open and show it again afterwards. The scroll listener closes the
 * input when a touch scroll begins. Subclasses rely on titleBar and fragment being set once
 * onCreate has run.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicCommentFragment;

import frame.storage.SharedPrefs;

/**
 * 某个用户（自己或他人）的动态：标题栏 + 动态列表（DynamicCommentFragment）
 */
public class DynamicMyselfActivity extends BaseActivity {

	/**
	 * Protected so that subclasses such as DynamicTopicActivity can change the title after
	 * super.onCreate.
	 */
	protected TitleBar titleBar;
	protected DynamicCommentFragment fragment;

	// 列表开始滑动时收起评论输入框
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only the start of a finger-driven scroll closes the input; flings and the idle state
			// are ignored. The null check covers events that arrive before onCreate has created
			// the fragment.
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL && fragment != null) {
				fragment.hideCommentInput();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_host);
		titleBar = new TitleBar(this, findViewById(R.id.yh_top));
		titleBar.setBackAndTitle(R.drawable.x_yh_top_back, StringHelper.lookup(""));
		titleBar.leftLayout.setOnClickListener(finishListener);
		// 打开前由调用方（自己或他人主页）把用户id存入SharedPrefs
		fragment = new DynamicCommentFragment(SharedPrefs.getLong2(StringHelper.lookup("")));
		// replace swaps out any fragment already in the container instead of stacking a second
		// one.
		getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_host_container, fragment).commit();
	}

	// 评论输入框弹出时让出标题栏的位置
	public void onCommentInputShown() {
		// GONE frees the title bar's space for the input; onCommentInputHidden undoes this.
		titleBar.rootView.setVisibility(View.GONE);
	}

	public void onCommentInputHidden() {
		titleBar.rootView.setVisibility(View.VISIBLE);
	}
}
