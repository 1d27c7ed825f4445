/*
 * Shows a user's date posts in an AppointmentListFragment and lets a viewer apply to join one.
 * onCreate reads a user id from SharedPrefs. When it matches the current user, the adapter and
 * fragment get a string key built from it and the gallery button is shown; otherwise they get
 * null. messageHandler, which is shared with the adapter, receives CLICK_MESSAGE_ITEM with a list
 * position and chooses a toast or a join request. The join reply arrives in onDataReceived, which
 * on success counts the application, opens a chat with the creator and marks the post as joined.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.views.AppointmentListFragment;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ChatMessageFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.analytics.EventTracker;
import frame.base.bean.PageList;
import frame.upload.ApiResponse;
import frame.storage.SharedPrefs;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity{
	private FragmentTransaction fragmentTransaction;
	private AppointmentListFragment dateListFragment;
	private LinearLayout topLayout;
	private LinearLayout backLayout;
	private LinearLayout galleryLayout;
	private PushListDateAdapter pushAdapter;
	private long dateUserId;
	/**
	 * In the owner branch this is replaced by the adapter's own list, so positions from
	 * messageHandler index the list the adapter shows.
	 */
	private PageList<AppointmentMessage> pageList;
	/**
	 * Set when a post is clicked and read again in onDataReceived when the join reply arrives.
	 */
	private AppointmentMessage selectedMessage;
	private static final int REQUEST_JOIN_DATE_FINISHED = 444;
	private static final int CLICK_MESSAGE_ITEM = 36;
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CLICK_MESSAGE_ITEM:
					// msg.obj must be an Integer position within pageList.
					int pos = (Integer) msg.obj;
					selectedMessage = pageList.get(pos);
					handleMessageClick(selectedMessage);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_publishdate);
		// Read before checkDailyReset, because the gallery button depends on whether it equals the
		// current user's id.
		dateUserId = SharedPrefs.getLong2(StringHelper.lookup(""));
		// Binds the header views and must run after setContentView.
		checkDailyReset();
		pageList = new PageList<AppointmentMessage>();
		if (MyApplication.currentUser.getUserId() == dateUserId) {
			pushAdapter = new PushListDateAdapter(
					getHostActivity(), pageList, 	StringHelper.lookup("")
							+ dateUserId, messageHandler);
			dateListFragment = new AppointmentListFragment(pushAdapter,
					StringHelper.lookup("") + dateUserId, dateUserId, true);
			pageList = pushAdapter.getPageList();
		} else {
			pushAdapter = new PushListDateAdapter(
					getHostActivity(), pageList, null, messageHandler);
			dateListFragment = new AppointmentListFragment(pushAdapter,
					null, dateUserId, true);
		}
		// The fragment replaces whatever the container holds.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.date_publishdate_cont_rl, dateListFragment);
		fragmentTransaction.commit();
	}

	void checkDailyReset() {
		backLayout = (LinearLayout) findViewById(R.id.date_publishdate_back_ly);
		topLayout = (LinearLayout) findViewById(R.id.date_publishdate_top_ly);
		galleryLayout = (LinearLayout) findViewById(R.id.date_publishdate_gl_ly);
		backLayout.setOnClickListener(clickListener);
		topLayout.setOnClickListener(clickListener);

		// Only the owner's view shows the gallery button and gets its click listener.
		if (MyApplication.currentUser.getUserId() == dateUserId) {
			galleryLayout.setVisibility(View.VISIBLE);
			galleryLayout.setOnClickListener(clickListener);
		}
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_publishdate_back_ly:
				finish();
				break;
			case R.id.date_publishdate_top_ly:
				// 点击回到顶部，500毫秒内的重复点击忽略
				long currentDoubleClickTime = System.currentTimeMillis();
				// Clicks within 500 ms of the last accepted one are dropped; abs also drops them
				// if the clock moved back. With clicks at 1000, 1300 and 1600 ms, the 1300 one is
				// ignored. lastClickTime starts at 0, so the first click always passes.
				long deltaTime = currentDoubleClickTime - lastClickTime;
				if (Math.abs(deltaTime) > 500) {
					lastClickTime = currentDoubleClickTime;
					if (dateListFragment != null
							&& dateListFragment.adapter != null
							&& dateListFragment.listView != null) {
						// Already at the top, the list refreshes; otherwise it scrolls back to
						// position 0.
						if (dateListFragment.listView.getFirstVisiblePosition() == 0) {
							dateListFragment.listView.refresh();
						} else {
							AppHelper
									.invokeHiddenListMethod(dateListFragment.listView);
							dateListFragment.listView.setSelection(0);
						}
					}
				}
				break;
			case R.id.date_publishdate_gl_ly:
				// Clears the badge count before opening the list of created dates.
				MyApplication.appSettings.setDateBadgeCount(0);
				Intent intentGallery = new Intent(getHostActivity(),
						CreateDateListActivity.class);
				startActivity(intentGallery);
				break;
			}
		}
	};
	/**
	 * Time of the last accepted top-bar click, in milliseconds.
	 */
	long lastClickTime;

	private void handleMessageClick(AppointmentMessage selectedmessage2) {
		// A click on one's own post only shows a toast. Status 0 sends a join request when
		// joinCount is 0 and toasts when it is 1. Statuses 1 to 6 toast, with 4, 5 and 6 sharing
		// one message, and any other status does nothing.
		int messageStatus = selectedmessage2.getStatus();
		if (selectedmessage2.getCreator().getUserId().longValue() == MyApplication
				.getCurrentUserId().longValue()) {
			showToast(StringHelper.lookup(""));
		} else
			switch (messageStatus) {
			case 0:
				if (selectedmessage2.getJoinCount() == 0) {
					requestJoin(selectedmessage2);
				} else if (selectedmessage2.getJoinCount() == 1) {
					showToast(StringHelper.lookup(""));
				}
				break;
			case 1:
				showToast(StringHelper.lookup(""));
				break;
			case 2:
				showToast(StringHelper.lookup(""));
				break;
			case 3:
				showToast(StringHelper.lookup(""));
				break;
			case 4:
			case 5:
			case 6:
				showToast(StringHelper.lookup(""));
				break;
			}
	}

	protected void requestJoin(AppointmentMessage akmessage) {
		// Premium users, or posts with a null or zero balance, go straight to the request.
		// intValue truncates, so a balance of 0.8 counts as 0 and proceeds. Any balance of 1 or
		// more opens VipActivity instead.
		Double balance = akmessage.getBalance();
		if (MyApplication.isPremiumUser()
				|| balance == null || balance.intValue() == 0) {
			showLoadingDialog(StringHelper.lookup(""));
			// The reply comes back through onDataReceived tagged REQUEST_JOIN_DATE_FINISHED.
			RequestFactory.submitRecord(
					akmessage.getUpdateTime(), null, null, null, 0L, 0)
					.execute(getHostActivity(), REQUEST_JOIN_DATE_FINISHED, 	StringHelper.lookup(""));
		} else {
			// 跳转到VIP页面
			openActivity(VipActivity.class);
		}
	}

	@Override
	public void onDataReceived(ApiResponse response, int handler) {
		super.onDataReceived(response, handler);
		JSONObject data = response.getJson();
		switch (handler) {
		case REQUEST_JOIN_DATE_FINISHED:
			dismissLoadingDialog();
			// A code field of 0 means success; anything else shows the server's message field.
			if (data.optInt(StringHelper.lookup("")) == 0) {
				// 非VIP用户累加申请次数
				if (!MyApplication.isPremiumUser()) {
					MyApplication.userDataConfig.setApplyCount(MyApplication
							.userDataConfig.getApplyCount() + 1);
					Log.e(StringHelper.lookup(""),	StringHelper.lookup("")
							+ MyApplication.userDataConfig.getApplyCount());
				}
				String peerId = "" + selectedMessage.getCreator().getUserId().longValue();
				ChatMessageHelper.saveConversationFlags(peerId, null, true, false,
						"" + selectedMessage.getUpdateTime().longValue());
				String tabId = StringHelper.lookup("");
				String date = 	StringHelper.lookup("");
				// Long.parseLong throws NumberFormatException if the id field is not numeric,
				// before any chat message is sent.
				long msgId = Long.parseLong(data.optString(StringHelper
						.lookup("")));
				long sendUserId = MyApplication.currentUser.getUserId();
				String json = ChatMessageFactory.create(date,
						selectedMessage.getUpdateTime(), msgId, sendUserId,
						StringHelper.lookup(""));
				ChatMessageHelper.sendTextMessage(tabId, peerId, json, null,
						0);
				ChatMessageHelper.initConversationCount(peerId, 1);
				ChatMessageHelper.markNotifiedByType(peerId);
				EventTracker.trackDateJoined();
				// Setting joinCount to 1 makes the next click on this post take the toast branch
				// instead of sending another request.
				selectedMessage.setJoinCount(1);
				pushAdapter.notifyDataSetChanged();
				showToast(StringHelper.lookup(""));
			} else
				showToast(data.optString(StringHelper.lookup("")));
			break;
		}
	}

}
