/*
 * Shows a fixed details screen: the layout is inflated, the body text is filled from a looked-up
 * string, and tapping the back bar finishes the activity.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 话费活动详情
 */
public class EventDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_event_details);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.yh_pay_event_details_back_ly);
		TextView contentText = (TextView) findViewById(R.id.yh_pay_event_details_content_tv);
		// The text comes from StringHelper, not from the layout, so changing the wording means
		// changing the looked-up entry.
		contentText.setText(StringHelper.lookup(""));
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
