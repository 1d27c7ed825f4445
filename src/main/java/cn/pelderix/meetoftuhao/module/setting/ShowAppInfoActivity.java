/*
 * Runs a settings screen reached through PassComparisonDialog that shows the channel id, lets the
 * user pick a location index and offers restart and quit actions. onCreate wires the views and
 * then restores the saved index into the RadioGroup. Each later selection writes its index back to
 * SharedPrefs through onCheckedChanged. The index-to-button mapping in initLocation and
 * onCheckedChanged must stay the exact inverse of each other. Restart relaunches the app's launch
 * activity and finishes every activity, while quit logs out first and finishes only this one.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.SharedPrefs;

public class ShowAppInfoActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

	private LinearLayout backLayout;
	private TextView channelText;
	private RadioGroup locationGroup;
	private TextView restartText;
	private TextView quitText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_show_appinfo_layout);

		findView();
		// This must run after findView, because the checked-change listener is registered there.
		// RadioGroup.check then fires onCheckedChanged, which re-saves the index.
		initLocation();

	}

	private void findView() {
		backLayout = (LinearLayout) findViewById(R.id.setting_show_appinfo_back_ly);
		channelText = (TextView) findViewById(R.id.setting_show_appinfo_channel_tv);
		locationGroup = (RadioGroup) findViewById(R.id.setting_show_appinfo_location_rg);
		restartText = (TextView) findViewById(R.id.setting_show_appinfo_restart_tv);
		quitText = (TextView) findViewById(R.id.setting_show_appinfo_quit_tv);

		// Concatenating with "" forces the String overload of setText, so the value is shown as
		// text and not looked up as a resource id.
		channelText.setText(""+AppConstants.channelId);

		backLayout.setOnClickListener(this);
		restartText.setOnClickListener(this);
		quitText.setOnClickListener(this);

		locationGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * 初始化切换城市
	 */
	private void initLocation() {
		// The stored index is read with 0 as the fallback. Values 0 to 12 select the matching
		// button. Any other value, for example 15, falls to default and checks the default button.
		// The listener then saves 0, so the stored value is replaced.
		switch (SharedPrefs.getInt2(StringHelper.decode(""),0)) {
		case 0:
			locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
			break;
		case 1:
			locationGroup.check(R.id.setting_show_appinfo_location_beij_rb);
			break;
		case 2:
			locationGroup.check(R.id.setting_show_appinfo_location_shangh_rb);
			break;
		case 3:
			locationGroup.check(R.id.setting_show_appinfo_location_guangz_rb);
			break;
		case 4:
			locationGroup.check(R.id.setting_show_appinfo_location_shenz_rb);
			break;
		case 5:
			locationGroup.check(R.id.setting_show_appinfo_location_tianj_rb);
			break;
		case 6:
			locationGroup.check(R.id.setting_show_appinfo_location_chengd_rb);
			break;
		case 7:
			locationGroup.check(R.id.setting_show_appinfo_location_hangz_rb);
			break;
		case 8:
			locationGroup.check(R.id.setting_show_appinfo_location_qingd_rb);
			break;
		case 9:
			locationGroup.check(R.id.setting_show_appinfo_location_wuh_rb);
			break;
		case 10:
			locationGroup.check(R.id.setting_show_appinfo_location_baod_rb);
			break;
		case 11:
			locationGroup.check(R.id.setting_show_appinfo_location_kaif_rb);
			break;
		case 12:
			locationGroup.check(R.id.setting_show_appinfo_location_dat_rb);
			break;
		default:
			locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_show_appinfo_back_ly:
			this.finish();
			break;
		case R.id.setting_show_appinfo_restart_tv:
			AlertDialog.Builder restartDialog = new AlertDialog.Builder(this);
			restartDialog.setTitle(StringHelper.decode(""));
			restartDialog.setMessage(StringHelper.decode(""));
			// A null listener means the negative button only dismisses the dialog.
			restartDialog.setNegativeButton(StringHelper.decode(""), null);
			restartDialog.setPositiveButton(StringHelper.decode(""), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The launch intent with FLAG_ACTIVITY_CLEAR_TOP starts the app's entry
					// activity again. finishAllActivities then closes the rest, which gives a
					// fresh start.
					Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
					mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mStartActivity);
					MyApplication.finishAllActivities();
				}
			}).show();
			break;
		case R.id.setting_show_appinfo_quit_tv:
			AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
			quitDialog.setTitle(StringHelper.decode(""));
			quitDialog.setMessage(StringHelper.decode(""));
			quitDialog.setNegativeButton(StringHelper.decode(""), null);
			quitDialog.setPositiveButton(StringHelper.decode(""), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The user is logged out before the relaunch. A boolean preference is then
					// cleared, and only this activity is finished, unlike restart, which finishes
					// all of them.
					MyApplication.logout2();
					Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
					mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mStartActivity);
					SharedPrefs.saveBoolean(StringHelper.decode(""), false);
					finish();
				}
			}).show();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This maps each button id back to the index that initLocation reads. For example, the
		// Shanghai-named button saves 2. Any id that is not listed saves 0, the same as the
		// default button.
		switch (checkedId) {
		case R.id.setting_show_appinfo_location_default_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 0);
			break;
		case R.id.setting_show_appinfo_location_beij_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 1);
			break;
		case R.id.setting_show_appinfo_location_shangh_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 2);
			break;
		case R.id.setting_show_appinfo_location_guangz_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 3);
			break;
		case R.id.setting_show_appinfo_location_shenz_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 4);
			break;
		case R.id.setting_show_appinfo_location_tianj_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 5);
			break;
		case R.id.setting_show_appinfo_location_chengd_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 6);
			break;
		case R.id.setting_show_appinfo_location_hangz_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 7);
			break;
		case R.id.setting_show_appinfo_location_qingd_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 8);
			break;
		case R.id.setting_show_appinfo_location_wuh_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 9);
			break;
		case R.id.setting_show_appinfo_location_baod_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 10);
			break;
		case R.id.setting_show_appinfo_location_kaif_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 11);
			break;
		case R.id.setting_show_appinfo_location_dat_rb:
			SharedPrefs.saveInt(StringHelper.decode(""), 12);
			break;
		default:
			SharedPrefs.saveInt(StringHelper.decode(""), 0);
			break;
		}
	}
}
