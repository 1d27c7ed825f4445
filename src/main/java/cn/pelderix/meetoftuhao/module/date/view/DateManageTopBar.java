/*
 * Wires the top bar shared by the two date-management list screens. The back area finishes the
 * activity, and the two tabs switch between the created and replied list screens by starting the
 * other activity. The current screen's own tab comes from the activity's class, and selecting that
 * tab does nothing.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;

/**
 * 约会管理页的顶栏: 返回, 两个标签 (defaultTab 为本页的标签), 未读数
 */
public class DateManageTopBar implements RadioGroup.OnCheckedChangeListener {
	public int defaultTab;
	public TextView unreadCountText;
	private Activity activity;
	private RadioGroup tabGroup;
	private RadioButton[] tabs;

	public DateManageTopBar(final Activity activity, View rootView) {
		this.activity = activity;
		// This is 1 for ReplyDateListActivity and 0 for any other activity, matching the order of
		// the tabs array.
		defaultTab = activity instanceof ReplyDateListActivity ? 1 : 0;
		unreadCountText = (TextView) rootView.findViewById(R.id.datemanage_unread_tx);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.datemanage_tab_rg);
		tabs = new RadioButton[]{(RadioButton) rootView.findViewById(R.id.datemanage_created_rb),
				(RadioButton) rootView.findViewById(R.id.datemanage_replied_rb)};
		rootView.findViewById(R.id.datemanage_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		tabGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * tab must be 0 or 1. Checking a tab fires onCheckedChanged, so selecting the other screen's
	 * tab starts its activity.
	 */
	public void selectTab(int tab) {
		tabs[tab].setChecked(true);
	}

	/** 返回键: 标签回到本页 */
	public void onBackKey() {
		selectTab(defaultTab);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the second tab's counts as tab 0.
		int tab = checkedId == tabs[1].getId() ? 1 : 0;
		// Choosing this screen's own tab does nothing. On the replied screen, for example, only
		// checking the created tab starts an activity.
		if (tab != defaultTab) {
			activity.startActivity(new Intent(activity, tab == 1 ? ReplyDateListActivity.class : CreateDateListActivity.class));
		}
	}
}
