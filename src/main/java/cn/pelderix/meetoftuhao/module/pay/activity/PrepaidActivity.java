/*
 * Shows the state of a prepaid offer for the current user and lets them submit a contact value for
 * it. Each onResume sends request 111, and when the reply flag is 0, onDataReceived sets up one of
 * five status layouts, prefilling the input field and drawing a progress bar. The bill button
 * validates the trimmed input, asks for confirmation in a reused ConfirmDialog2, then sends
 * request 222 with that input. A successful reply stores the input under a per-user key and closes
 * the screen. Other taps open related screens or close this one.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.ApiResponse;
import frame.storage.SharedPrefs;

import org.json.JSONObject;

public class PrepaidActivity extends BaseActivity {
	private LinearLayout returnLayout, aboveLayout, belowLayout, noReceiveLayout;
	private RelativeLayout proportionLayout;
	private TextView statusText, priceText, timeText, proportionText,
			detailsText, repeatText;
	private EditText phoneEdit;
	private Button billButton, vipButton;
	private ImageView proportionImage;
	/**
	 * Trimmed text of phoneEdit, captured on the bill click; the confirm callback and the 222
	 * result both read this field, so it must still hold the value the user confirmed.
	 */
	private String phone;
	/**
	 * Taken from proportionImage's drawable, so that drawable must be a ClipDrawable or the cast
	 * in checkDailyReset throws.
	 */
	ClipDrawable proportionDrawable;
	/**
	 * Created on the first bill click and reused afterwards; onResume dismisses it if it is still
	 * showing.
	 */
	private ConfirmDialog2 confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid_main);
		checkDailyReset();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The loading dialog is dismissed in onDataReceived; the query runs on every resume, so
		// returning from another screen refreshes the status.
		showLoadingDialog("");
		RequestFactory.submitUpdateQuery().submit(getHostActivity(), 111);
		if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
	}

	/**
	 * Despite its name, this only binds the views, attaches clickListener to the clickable ones
	 * and takes the clip drawable; it must run after setContentView.
	 */
	private void checkDailyReset() {
		returnLayout = (LinearLayout) findViewById(R.id.prepaid_return_ll);
		returnLayout.setOnClickListener(clickListener);
		aboveLayout = (LinearLayout) findViewById(R.id.prepaid_above_ll);
		belowLayout = (LinearLayout) findViewById(R.id.prepaid_below_ll);
		belowLayout.setOnClickListener(clickListener);
		noReceiveLayout = (LinearLayout) findViewById(R.id.prepaid_noreceive_ll);
		repeatText = (TextView) findViewById(R.id.prepaid_repeat_tx);
		phoneEdit = (EditText) findViewById(R.id.prepaid_phone_et);
		billButton = (Button) findViewById(R.id.prepaid_bill_btn);
		billButton.setOnClickListener(clickListener);
		vipButton = (Button) findViewById(R.id.prepaid_vip_btn);
		vipButton.setOnClickListener(clickListener);
		proportionImage = (ImageView) findViewById(R.id.prepaid_proportion_img);
		statusText = (TextView) findViewById(R.id.prepaid_status_tx);
		priceText = (TextView) findViewById(R.id.prepaid_price_tx);
		timeText = (TextView) findViewById(R.id.prepaid_time_tx);
		proportionLayout = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
		proportionText = (TextView) findViewById(R.id.prepaid_proportion_tx);
		detailsText = (TextView) findViewById(R.id.prepaid_details_tx);
		detailsText.setOnClickListener(clickListener);
		proportionDrawable = (ClipDrawable) proportionImage.getDrawable();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prepaid_return_ll:
				finish();
				break;
			case R.id.prepaid_bill_btn: {
                // Validation runs in order: empty input first, then the address format check; each
                // failure shows a toast and returns before any dialog is shown.
                phone = getTextTrimmed(phoneEdit);
                if (TextUtils.isEmpty(phone)) {
					showToast(StringHelper.decode(""));
					return;
				}
				if (!AppHelper.isEmailAddress(phone)) {
					showToast(StringHelper.decode(""));
					return;
				}
                // The buttons and cancel behaviour are set up only once; the message and confirm
                // listener below are replaced on every click, so they always use the latest input.
                if (confirmDialog == null) {
					confirmDialog = new ConfirmDialog2(PrepaidActivity.this,
							R.style.Dialog);
					confirmDialog.cancelButton.setText(StringHelper.decode(""));
					confirmDialog.confirmButton.setText(StringHelper.decode(""));
					confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					});
				}
				confirmDialog.setMessage(phone + StringHelper.decode(""));
				confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
					@Override
					public void onConfirm() {
						showLoadingDialog("");
						// The reply arrives in onDataReceived with actionId 222.
						RequestFactory.submitTextQuery(phone).submit(
								getHostActivity(), 222);
					}
				});
				confirmDialog.show();
				break;
			}
			case R.id.prepaid_below_ll:
				openActivity(GainFcionActivity.class);
				break;
			case R.id.prepaid_details_tx:
				openActivity(EventDetailsActivity.class);
				break;
			case R.id.prepaid_vip_btn:
				// Members go to the renewal screen, others to VipActivity with extras and this
				// class as the source; in both cases this screen then finishes.
				if (MyApplication.hasMembership())
					openActivity(VipRenewActivity.class);
				else
					openActivityWithTwoExtras(VipActivity.class,
							StringHelper.decode(""),
							StringHelper.decode(""),
							StringHelper.decode(""),
							PrepaidActivity.class);
				finish();
				break;
			}

		}
	};

	@Override
	public void onDataReceived(ApiResponse response, int actionId) {
		super.onDataReceived(response, actionId);
		// The loading dialog is dismissed before the flag check, so it closes for both requests
		// whether the reply succeeds or fails.
		JSONObject json = response.getJson();
		dismissLoadingDialog();
		int flag = json.optInt(StringHelper.decode(""));
		if (flag == 0) {
			switch (actionId) {
			case 111:
                // The status value is read again for each comparison; values 1 to 5 each set up
                // one layout, and any other value leaves the views as they are.
                if (json.optInt(StringHelper.decode("")) == 1) {
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					proportionLayout.setVisibility(View.GONE);
					statusText.setText(StringHelper.decode(""));
					priceText.setText(StringHelper.decode(""));
					timeText.setText(StringHelper.decode("")
							+ json.optString(StringHelper.decode(""))
							+ StringHelper.decode("")
							+ json.optString(StringHelper.decode("")));
					// If the stored value equals a fixed marker string the field is cleared,
					// otherwise it is prefilled; statuses 2 and 3 repeat this check.
					if (json.optString(StringHelper.decode("")).equals(
							StringHelper.decode("")))
						phoneEdit.setText("");
					else
						phoneEdit.setText(json
								.optString(StringHelper.decode("")));
					detailsText.setVisibility(View.VISIBLE);

				}

				else if (json.optInt(StringHelper.decode("")) == 2) {
					aboveLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringHelper.decode(""));
					priceText.setVisibility(View.GONE);
					timeText.setText(StringHelper.decode("")
							+ json.optString(StringHelper.decode(""))
							+ StringHelper.decode("")
							+ json.optString(StringHelper.decode("")));
					// Statuses 2 and 3 disable the bill button and grey it out, so no new
					// submission can be made in these states.
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (json.optString(StringHelper.decode("")).equals(
							StringHelper.decode("")))
						phoneEdit.setText("");
					else
						phoneEdit.setText(json
								.optString(StringHelper.decode("")));
					detailsText.setVisibility(View.VISIBLE);
				}

				else if (json.optInt(StringHelper.decode("")) == 3) {
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringHelper.decode(""));
					priceText.setText(StringHelper.decode(""));
					proportionText.setText(json
							.optInt(StringHelper.decode(""))
							+ StringHelper.decode("")
							+ json.optInt(StringHelper.decode("")));
					timeText.setText(StringHelper.decode("")
							+ json.optString(StringHelper.decode(""))
							+ StringHelper.decode("")
							+ json.optString(StringHelper.decode("")));
					// Progress level on the 0..10000 clip scale
					proportionDrawable.setLevel(json.optInt(StringHelper.decode(""))*10000/json.optInt(StringHelper.decode("")));
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (json.optString(StringHelper.decode("")).toString()
							.equals(StringHelper.decode("")))
						phoneEdit.setText("");
					else
						phoneEdit.setText(json
								.optString(StringHelper.decode("")));
					detailsText.setVisibility(View.VISIBLE);
				}

				else if (json.optInt(StringHelper.decode("")) == 4) {
					// Statuses 4 and 5 are handled the same way: the no-receive notice and the VIP
					// button appear and the details link is hidden.
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				}

				else if (json.optInt(StringHelper.decode("")) == 5) {
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				}

				break;
			case 222:
				showToast(json.optString(StringHelper.decode("")));
				// The key is suffixed with the user ID, so each account keeps its own submitted
				// value.
				SharedPrefs.saveString(StringHelper.decode("")
						+ MyApplication.currentUser.getUserId(), phone);
				finish();
				break;
			}
		} else {
			// A non-zero flag for either request shows the server's message and changes nothing
			// else on screen.
			showToast(json.optString(StringHelper.decode("")));
		}
	}

}
