package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentExtra;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter2;
import cn.pelderix.meetoftuhao.module.date.view.DateManageTopBar;
import cn.pelderix.meetoftuhao.module.date.views.NearbyDateFragment;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.storage.SharedPrefs;

/**
 * 约会管理: 我回复过的约会 (DateManageTopBar 的第二个标签; CreateDateListActivity 是第一个)
 */
public class ReplyDateListActivity extends BaseActivity {
	private DateManageTopBar topBar;

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppointmentExtra selectedDate = (AppointmentExtra) msg.obj;
			switch (msg.what) {
				case 34:// 某一用户头像点击
					Long userId = selectedDate.getUser().getUserId();
					if (userId == null ? MyApplication.currentUser.getUserId() == null
							: userId.equals(MyApplication.currentUser.getUserId())) {
						openActivity(MeHomeActivity.class);
					} else {
						SharedPrefs.saveLong(StringHelper.lookup(""), selectedDate.getUser().getUserId());
						openActivity(OthersHomeActivity.class);
					}
					break;
				case 36:// 详情
					SharedPrefs.saveLong(StringHelper.lookup(""), selectedDate.getAppointment().getId());
					SharedPrefs.saveLong(StringHelper.lookup(""), selectedDate.getUser().getUserId());
					SharedPrefs.saveString(StringHelper.lookup(""), StringHelper.lookup(""));
					openActivity(DetailTestActivitiy.class);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_createdatelist);
		topBar = new DateManageTopBar(getHostActivity(), findViewById(R.id.datemanage_top));
		DateListAdapter2 adapter = new DateListAdapter2(messageHandler, getHostActivity(),
				new PageList<AppointmentExtra>());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.createdatelist_content_rl, new NearbyDateFragment(adapter, topBar.defaultTab));
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		topBar.selectTab(topBar.defaultTab);
		topBar.unreadCountText.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			topBar.onBackKey();
		}
		return super.onKeyDown(keyCode, event);
	}
}
