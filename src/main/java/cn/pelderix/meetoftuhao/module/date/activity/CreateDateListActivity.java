/*
 * Shows the user's list of dates inside a fragment and acts on taps in that list. The adapter
 * reports each tap as a Handler message carrying the tapped AppointmentExtra. Every handled
 * message stores that item in selectedDate, then opens a screen or dialog, or starts a server
 * request. Request results come back through onDataReceived, keyed by request code 113, 117 or
 * 118, and update that same selectedDate and the adapter. Arguments for the screens it opens are
 * written to SharedPrefs just before launch, and the reply screen hands back a ReplyMessage
 * through onActivityResult.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentExtra;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter2;
import cn.pelderix.meetoftuhao.module.date.views.NearbyDateFragment;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateChoiceDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateManageTopBar;
import cn.pelderix.meetoftuhao.module.date.view.ScoreDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.ApiResponse;
import frame.storage.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CreateDateListActivity extends BaseActivity {

	private RelativeLayout contentLayout; // 装内容显示区域的布局
	private DateListAdapter2 adapter; // 约会列表适配器
	private PageList<AppointmentExtra> dateList; // 约会的分页列表数据
	/**
	 * Passed unchanged to NearbyDateFragment when the list is built.
	 */
	private int selectedPosition = -1;
	private NearbyDateFragment dateListFragment; // 约会列表的Fragment
	
	private DateManageTopBar topBar;
	
	private ScoreDialog optionDialog; // 评分的弹窗

	private FragmentTransaction fragmentTransaction;

	private ConfirmDialog confirmDialog; // 取消约会的确认弹窗

	/**
	 * Written by every handler case; dialogs, request results and onActivityResult act on
	 * whichever item it holds when they run.
	 */
	private AppointmentExtra selectedDate; // 当前选中的约会

	private ReplyMessage replyMessage;

	private DateChoiceDialog pickerDialog;// 选择日期与类型的对话框

	/**
	 * Filled by checkDailyReset and turned into the arrays that DateChoiceDialog shows.
	 */
	private List<String> dateTimeList;
	private List<String> typeList;

	private String[] dateTimeArray;
	private String[] typeArray;

	/**
	 * dateFormat renders the day entries in checkDailyReset and the one-week-ahead date in
	 * sendInvitation.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringHelper.lookup(""));
	private SimpleDateFormat timeFormat = new SimpleDateFormat(StringHelper.lookup(""));
	private SimpleDateFormat dayFormat = new SimpleDateFormat(StringHelper.lookup(""));

	// 处理列表项中的点击
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes come from DateListAdapter2, and msg.obj is always the tapped
			// AppointmentExtra.
			switch (msg.what) {
			case 33:
				// 查看回复列表
				selectedDate = (AppointmentExtra) msg.obj;
				// Clears the item's count and redraws the list so the row shows the change before
				// the reply screen opens.
				selectedDate.setCount(0);
				adapter.notifyDataSetChanged();
				replyIntent = new Intent(CreateDateListActivity.this,
						ReplyListActivity.class);
				// Values for the next screen travel through SharedPrefs rather than Intent extras,
				// so they must be saved before the activity starts.
				SharedPrefs.saveLong(StringHelper.lookup(
						""), selectedDate.getAppointment()
						.getId());
				SharedPrefs.saveLong(StringHelper.lookup(
						""), MyApplication.currentUser
						.getUserId());
				SharedPrefs.saveString(StringHelper.lookup(
						""), StringHelper.lookup(""));
				SharedPrefs.saveInt(StringHelper.lookup(
						""), 0);
				// The result is matched in onActivityResult by result code 3, not by this request
				// code.
				startActivityForResult(replyIntent, 3);
				break;
			case 34:// 某一用户头像点击
				selectedDate = (AppointmentExtra) msg.obj;

				Long userId = selectedDate.getUser().getUserId();
				// Null-safe comparison, so two null ids also count as the current user.
				if (userId == null ? MyApplication.currentUser.getUserId() == null
						: userId.equals(MyApplication.currentUser.getUserId())) {
					// 您自己
					openActivity(MeHomeActivity.class);
				} else {
					SharedPrefs.saveLong(
							StringHelper.lookup(""),
							selectedDate.getUser()
									.getUserId());
					openActivity(OthersHomeActivity.class);
				}

				break;
			case 36:
				// 详情
				selectedDate = (AppointmentExtra) msg.obj;
				SharedPrefs.saveLong(StringHelper.lookup(
						""), selectedDate.getAppointment().getId());
				SharedPrefs.saveLong(StringHelper.lookup(
						""), MyApplication.currentUser.getUserId());
				SharedPrefs.saveString(StringHelper.lookup(
						""), StringHelper.lookup(""));

				openActivity(DetailTestActivitiy.class);
				break;
			case 50:
				// 点击取消
				selectedDate = (AppointmentExtra) msg.obj;
				confirmDialog = new ConfirmDialog(CreateDateListActivity.this,
						R.style.Dialog);
				confirmDialog.setMessage(StringHelper.lookup(""));
				confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {

					@Override
					public void onConfirm() {
						// The loading dialog is closed when the response for code 113 arrives in
						// onDataReceived.
						showLoadingDialog(null);
						// 取消约会
						RequestFactory.submitTextPair(null,
								"" + selectedDate.getAppointment().getId(), 0)
								.execute(getHostActivity(), 113);
					}
				});
				confirmDialog.show();
				break;
			case 51: // 评分
				selectedDate = (AppointmentExtra) msg.obj;
				optionDialog = new ScoreDialog(
						CreateDateListActivity.this, R.style.Dialog);
				optionDialog.submitButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 提交评分
								if (optionDialog.selectedScore == null) {
									showToast(StringHelper.lookup(
											""));
								} else {
									optionDialog.dismiss();
									showLoadingDialog(StringHelper.lookup(
											""));
									RequestFactory.submitTypeWithIds(
											optionDialog.selectedScore.intValue() * 20,
											selectedDate.getUser().getUserId(),
											selectedDate.getAppointment()
													.getId())
											.execute(getHostActivity(),
													117,
													StringHelper.lookup(""));
								}
							}
						});
				optionDialog.show();
				break;
			case 52:
				// 选择日期与类型
				selectedDate = (AppointmentExtra) msg.obj;
				// Rebuilds dateTimeArray and typeArray, but the dialog is created only on first
				// use and keeps the arrays it got then.
				checkDailyReset();
				if (pickerDialog == null) {
					pickerDialog = DateChoiceDialog.create(
							getHostActivity(), R.style.Dialog,
							dateTimeArray[1], dateTimeArray, typeArray);
					pickerDialog
							.setDateChoiceListener(new DateChoiceDialog.DateChoiceListener() {
								@Override
								public void onDateChosen(String date, int type) {
									// Reads selectedDate when the user picks, so the invitation
									// goes to the item tapped most recently.
									sendInvitation(date, type,
											selectedDate);
								}
							});
				}
				pickerDialog.show();
				break;
			}
		}

		Intent replyIntent;
	};

	/**
	 * 产生发送邀约请求
	 */
	private void sendInvitation(String date, int type, AppointmentExtra extra) {
		int appointType = -1;
		String suffiex = null;
		// Maps the dialog's type index to the server type: 0 becomes 1, 1 becomes 3, 2 becomes 4
		// and 3 becomes 5. Any other index leaves -1 and a null suffix.
		switch (type) {
		case 0:
			appointType = 1;
			suffiex = StringHelper.lookup("");
			break;
		case 1:
			appointType = 3;
			suffiex = StringHelper.lookup("");
			break;
		case 2:
			appointType = 4;
			suffiex = StringHelper.lookup("");
			break;
		case 3:
			suffiex = StringHelper.lookup("");
			appointType = 5;
			break;
		}
		final String info;
		// Entries containing this marker override the type with 2 and replace the date with one a
		// week ahead.
		if (date.contains(StringHelper.lookup(""))) {
			appointType = 2;

			String time = StringHelper.lookup("");
			Calendar calendar = Calendar.getInstance();
			// Calendar is lenient, so overflowing the day rolls into the next month; for example,
			// the 28th of a 30-day month plus 7 gives the 5th of the next month.
			calendar.set(Calendar.DAY_OF_MONTH,
					calendar.get(Calendar.DAY_OF_MONTH) + 7);

			info = dateFormat.format(calendar.getTime()) + time;
		} else {
			info = date + suffiex;
		}

		showLoadingDialog(StringHelper.lookup(""));
		// The response is handled under code 118 in onDataReceived.
		RequestFactory.submitStringIdNumber(info, appointType,
				extra.getAppointment().getId()).execute(getHostActivity(),
				118, StringHelper.lookup(""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a logged-in user, the activity sends the user to login and closes; the else
		// branch keeps the view setup from running.
		if (MyApplication.currentUser == null){
			ActivityLauncher.redirectToLogin(getHostActivity(),
					CreateDateListActivity.class);
			finish();
		}else {
			setContentView(R.layout.yh_date_createdatelist);
			initViews();
			// 初始化分页列表数据
			dateList = new PageList<AppointmentExtra>();
			// Giving the adapter messageHandler is what routes row taps back into this activity.
			adapter = new DateListAdapter2(messageHandler,
					getHostActivity(), dateList);
			dateListFragment = new NearbyDateFragment(adapter, selectedPosition);
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.createdatelist_content_rl, dateListFragment);
			fragmentTransaction.commit();
		}
	}

	// 生成可选的日期列表与类型列表
	protected void checkDailyReset() {
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());

		if (dateTimeList == null) {
			dateTimeList = new ArrayList<String>();
		}
		// Each call appends a fixed first entry, today, and the next 13 days, which is 15 entries.
		dateTimeList.add(StringHelper.lookup(""));
		dateTimeList.add(dateFormat.format(now.getTime()));
		for (int i = 0; i < 13; i++) {
			// Moves forward one day at a time; month and year rollover come from Calendar's
			// lenient handling.
			now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) + 1);
			dateTimeList.add(dateFormat.format(now.getTime()));
		}
		dateTimeArray = dateTimeList.toArray(new String[dateTimeList
				.size()]);

		// The type list is built only once, because its four entries do not depend on the date.
		if (typeArray == null) {
			if (typeList == null) {
				typeList = new ArrayList<String>();
				typeList.add(StringHelper.lookup(""));
				typeList.add(StringHelper.lookup(""));
				typeList.add(StringHelper.lookup(""));
				typeList.add(StringHelper.lookup(""));
			}
			typeArray = typeList.toArray(new String[typeList.size()]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reselects the default tab on every return to this screen.
		topBar.selectTab(topBar.defaultTab);
		// The unread badge is shown only for a count above zero, otherwise hidden.
		if(MyApplication.appSettings.getUnreadCount() > 0){
			topBar.unreadCountText.setVisibility(View.VISIBLE);
			topBar.unreadCountText.setText(""+MyApplication.appSettings.getUnreadCount());
		}else{
			topBar.unreadCountText.setVisibility(View.GONE);
		}
	}

	void initViews() {
		topBar = new DateManageTopBar(getHostActivity(),
				findViewById(R.id.datemanage_top));
		contentLayout = (RelativeLayout) findViewById(R.id.createdatelist_content_rl);
	}

	@Override
	public void onDataReceived(ApiResponse response, int requestCode) {
		JSONObject data = response.getJson();
		// Each branch closes the loading dialog, then treats a status of 0 as success and
		// otherwise shows the server's message.
		if (requestCode == 117) {
			dismissLoadingDialog();
			if (data.optInt(StringHelper.lookup("")) == 0) {
				// 评分提交成功
				showToast(StringHelper.lookup(""));
				// Marks the item as scored so the adapter redraws it.
				selectedDate.setScore(1);
				adapter.notifyDataSetChanged();
			} else {
				showToast(data.optString(StringHelper.lookup(
						"")));
			}
		} else if (requestCode == 118) {
			dismissLoadingDialog();
			if (data.optInt(StringHelper.lookup("")) == 0) {
				// 提交邀约成功
				showToast(StringHelper.lookup(""));
				// Reloads the list after an invitation instead of editing the row locally.
				dateListFragment.listView.refresh();
			} else {
				showToast(data.optString(StringHelper.lookup(
						"")));
			}
		} else if (requestCode == 113) {
			dismissLoadingDialog();
			if (data.optInt(StringHelper.lookup("")) == 0) {
				// 取消成功
				showToast(StringHelper.lookup(""));
				// Removes the cancelled item from the adapter's page list.
				adapter.pageList.removeItem(selectedDate);
				adapter.notifyDataSetChanged();
			} else {
				showToast(data.optString(StringHelper.lookup(
						"")));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 is handled, whatever the request code; data is then read without a
		// null check.
		if (resultCode == 3) {
			Bundle bundle = data.getExtras();
			replyMessage = (ReplyMessage) bundle.get(StringHelper.lookup(""));
			if (replyMessage != null) {
				// Copies the returned reply into the item so its row shows it without reloading.
				selectedDate.setRank(1);
				selectedDate.setReplyContent(replyMessage.getContent());
				selectedDate.setReplyTime(replyMessage.getTime());
				selectedDate.setIndex(replyMessage.getIndex());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The top bar sees the back key first, and the default back handling still follows.
			topBar.onBackKey();

		}
		return super.onKeyDown(keyCode, event);
	}
}
