/*
 * Shows the current user's follows and fans as two pages of a ViewPager, with two radio buttons
 * kept in step with the selected page. After the login check, onCreate runs initViews, initData
 * and initPager in that order, because the pager adapter returns the fragments that initData
 * builds. Both list adapters post to the shared handler with what codes 226 to 228 and a User as
 * obj. The handler stores that user in selectedUser, shows a loading dialog and sends a request
 * whose response id (122 to 124) selects the matching branch of onDataReceived. That branch then
 * removes the user or updates its rank.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.follow.FollowListAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.GoodsUserList;
import cn.pelderix.meetoftuhao.module.user.lists.NearbyUserList;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class MyFollowsActivity extends BaseActivity {
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private GoodsUserList followsFragment;
	private NearbyUserList fansFragment;

	private PageList<User> followsList;
	private PageList<User> fansList;
	private FollowListAdapter followsAdapter;
	private FollowListAdapter fansAdapter;

	/**
	 * Holds the user from the most recent handler message. Each response is applied to whichever
	 * user is stored when it arrives.
	 */
	private User selectedUser;

	private RadioButton followsButton;
	private RadioButton fansButton;
	private LinearLayout backLayout;
	private FragmentPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no current user, the screen sends the user to login and finishes before any views
		// are bound.
		if (MyApplication.getCurrentUserId() == null) {
			ActivityLauncher.jumpToLogin(getHostActivity(), MyFollowsActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_user_follows);
			initViews();
			initData();
			initPager();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.follows_back_ly);
		followsButton = (RadioButton) findViewById(R.id.follows_myfollows_btn);
		fansButton = (RadioButton) findViewById(R.id.follows_myfans_btn);
		viewPager = (ViewPager) findViewById(R.id.follows_viewpager);
		followsButton.setText(StringHelper.lookup(""));
		fansButton.setText(StringHelper.lookup(""));

		backLayout.setOnClickListener(clickListener);
		followsButton.setOnClickListener(clickListener);
		fansButton.setOnClickListener(clickListener);
	}

	private void initData() {
		// The id is unboxed to long here. Both list keys are built from a stored prefix followed
		// by that id.
		long myId = MyApplication.getCurrentUserId();
		String followKey = StringHelper.lookup("") + myId;
		String fansKey = StringHelper.lookup("") + myId;
		fragments = new ArrayList<Fragment>();
		followsList = new PageList<User>();
		fansList = new PageList<User>();
		followsAdapter = new FollowListAdapter(getHostActivity(), followsList, handler, followKey);
		fansAdapter = new FollowListAdapter(getHostActivity(), fansList, handler, fansKey);
		// The order of adding the fragments fixes the page indexes: 0 is follows and 1 is fans,
		// matching the button handling below.
		followsFragment = new GoodsUserList(followsAdapter, myId, followKey);
		fansFragment = new NearbyUserList(fansAdapter, myId, fansKey);
		fragments.add(followsFragment);
		fragments.add(fansFragment);
	}

	private void initPager() {
		// The adapter hands back the prebuilt fragments by position and never creates new ones.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		Intent intent = getIntent();
		// The boolean extra defaults to false. True opens the fans page and checks its button.
		if (Boolean.valueOf(intent.getBooleanExtra(StringHelper.lookup(""), false))) {
			fansButton.setChecked(true);
			viewPager.setCurrentItem(1);
		} else {
			followsButton.setChecked(true);
			viewPager.setCurrentItem(0);
		}
		// The listener is attached after the initial page is set, so that first selection is
		// applied directly above rather than through onPageSelected.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void onDataReceived(ApiResponse result, int responseId) {
		switch (responseId) {
		case 122:
			hideLoadingDialog();
			// On success the user is removed from the follows list and the fragment's views are
			// rebound. On failure a message read from the response is shown in a toast.
			if (result.getJson().optInt(StringHelper.lookup("")) == 0) {
				followsAdapter.pageList.removeItem(selectedUser);
				followsAdapter.notifyDataSetChanged();
				followsFragment.bindViews();
			} else {
				showToast(result.getString(StringHelper.lookup("")));
			}
			break;

		case 123:
			hideLoadingDialog();
			if (result.getJson().optInt(StringHelper.lookup("")) == 0) {
				// On success the returned rank is set on selectedUser and both adapters are
				// notified, so a row for that user in either list redraws.
				int rank = result.getJson().optInt(StringHelper.lookup(""));
				selectedUser.setRank(rank);
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				showToast(result.getString(StringHelper.lookup("")));
			}
			break;

		case 124:
			hideLoadingDialog();
			if (result.getJson().optInt(StringHelper.lookup("")) == 0) {
				int rank = result.getJson().optInt(StringHelper.lookup(""));
				selectedUser.setRank(rank);
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				showToast(result.getString(StringHelper.lookup("")));
			}
			break;

		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 226 sends an id query answered as 122, 227 sends a long-id request answered as 123,
			// and 228 sends an id query answered as 124.
			case 226:
				selectedUser = (User) msg.obj;
				showLoadingDialog(StringHelper.lookup(""));
				RequestFactory.submitIdQuery(selectedUser.getUserId()).execute(getHostActivity(), 122, StringHelper.lookup(""));
				break;

			case 227:
				selectedUser = (User) msg.obj;
				showLoadingDialog(StringHelper.lookup(""));
				RequestFactory.submitLongId(selectedUser.getUserId()).execute(getHostActivity(), 123, StringHelper.lookup(""));
				break;

			case 228:
				selectedUser = (User) msg.obj;
				showLoadingDialog(StringHelper.lookup(""));
				RequestFactory.submitIdQuery(selectedUser.getUserId()).execute(getHostActivity(), 124, StringHelper.lookup(""));
				break;
			default:
				break;
			}
		}
	};

	OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Keeps the radio buttons in step when the user swipes between pages.
			switch (index) {
			case 0:
				followsButton.setChecked(true);
				break;

			case 1:
				fansButton.setChecked(true);
				break;

			default:
				break;
			}
		}
	};

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The buttons only move the pager. The page-change listener then checks the matching
			// button.
			switch (v.getId()) {
			case R.id.follows_back_ly: // back
				finish();
				break;
			case R.id.follows_myfollows_btn:
				viewPager.setCurrentItem(0);
				break;
			case R.id.follows_myfans_btn:
				viewPager.setCurrentItem(1);
				break;
			}
		}
	};
}
