/*
 * Shows one appointment in a full-width dialog whose public views the caller fills before showing
 * it. Three controls share one click handler that dispatches on view id. Join and detail each post
 * a message with no arguments or object and then close the dialog; the close icon only dismisses.
 * Because the messages carry nothing, the handler has to know already which appointment is on
 * screen.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 附近页的约会卡片：报名发 789，查看详情发 456 给 handler
 */
public class AppointmentDialog extends Dialog implements View.OnClickListener {

	public Button joinButton;
	public SimpleDraweeView avatarImage;
	public TextView nameText;
	public ImageView vipImage;
	public LinearLayout sexLayout;
	public ImageView sexIcon;
	public TextView ageText;
	public TextView distanceText;
	public TextView descriptionText;
	public TextView endTimeText;
	public TextView dateText;
	public TextView cityText;
	private LinearLayout detailLayout;
	private ImageView closeImage;
	private Handler handler;

	public AppointmentDialog(Activity activity, int theme, Handler handler) {
		super(activity, theme);
		this.handler = handler;
		setContentView(R.layout.yh_nearby_appointment_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		joinButton = (Button) findViewById(R.id.nearby_appointment_join_btn);
		avatarImage = (SimpleDraweeView) findViewById(R.id.nearby_appointment_head_img);
		nameText = (TextView) findViewById(R.id.nearby_appointment_name_tx);
		vipImage = (ImageView) findViewById(R.id.nearby_appointment_vip_img);
		sexLayout = (LinearLayout) findViewById(R.id.nearby_appointment_sex_ll);
		sexIcon = (ImageView) findViewById(R.id.nearby_appointment_sex_img);
		ageText = (TextView) findViewById(R.id.nearby_appointment_age_tx);
		distanceText = (TextView) findViewById(R.id.nearby_appointment_distance_tx);
		descriptionText = (TextView) findViewById(R.id.nearby_appointment_desc_tx);
		endTimeText = (TextView) findViewById(R.id.nearby_appointment_endtime_tx);
		dateText = (TextView) findViewById(R.id.nearby_appointment_date_tx);
		cityText = (TextView) findViewById(R.id.nearby_appointment_city_tx);
		detailLayout = (LinearLayout) findViewById(R.id.nearby_appointment_detail_ll);
		closeImage = (ImageView) findViewById(R.id.nearby_appointment_close_img);
		// The dialog itself is the listener for all three, so another clickable view needs both a
		// registration here and a case in onClick.
		joinButton.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nearby_appointment_join_btn:
				// sendToTarget only queues the message, so the handler runs after this click
				// returns, when the dialog is already dismissed.
				handler.obtainMessage(789).sendToTarget();
				dismiss();
				break;
			case R.id.nearby_appointment_detail_ll:
				handler.obtainMessage(456).sendToTarget();
				dismiss();
				break;
			case R.id.nearby_appointment_close_img:
				dismiss();
				break;
			// Unlisted ids do nothing and the dialog stays open.
			default:
				break;
		}
	}
}
