package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.AppointmentDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyFragment;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.user.view.HometownTextDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

/**
 * The first tab screen, opened fresh with a logged-in user. The start stores its start time under the shared
 * (hidden) preference key (MyApplication:211), so the screen reads a saved token there and skips the area dialog
 * (NearbyActivity:140-146), and GainCouponActivity.hasCache() sees a key there and opens the coupon screen.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NearbyActivityTest {

	private NearbyActivity nearby;
	private NearbyFragment list;

	@Before
	public void openedLoggedIn() throws Exception {
		JSONObject answer = new JSONObject("{\"\":{\"\":1}}");
		MyApplication.currentUser = ResponseParser.parseUser2(answer);
		MyApplication.currentUser.setPhone(answer.optString(""));
		nearby = Robolectric.buildActivity(NearbyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class)).setup().get();
		idle();
		ViewPager pager = (ViewPager) nearby.findViewById(R.id.nearby_viewpager);
		list = (NearbyFragment) pager.getAdapter().instantiateItem(pager, 0);
	}

	// the list keeps its page under the shared (hidden) store key, where the next start reads its saved user: let the
	// store's writer and the list's cache reader finish, then clear the key
	@After
	public void clearStore() throws InterruptedException {
		Thread.sleep(300);
		ObjectStore.remove("");
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	// the nearby list as the server's first page brings it: one user, the given hidden names all ""
	private View row(String user) throws Exception {
		list.onDataReceived(new ApiResponse("{\"\":[" + user + "]}"), 1);
		idle();
		assertEquals(1, list.adapter.getPageList().getCount());
		return list.adapter.getView(0, null, list.listView);
	}

	// the tab opens its list page and marks its own tab in the bar
	@Test
	public void opensTheNearbyList() {
		assertFalse(nearby.isFinishing());
		assertTrue(list.isAdded());
		assertTrue(((android.widget.RadioButton) nearby.findViewById(R.id.main_bottom_city_btn)).isChecked());
	}

	// an empty first page shows the list's empty note
	@Test
	public void anEmptyPageShowsTheNote() {
		list.onDataReceived(new ApiResponse("{\"\":[]}"), 1);
		assertEquals(View.VISIBLE, list.headerView.getVisibility());
	}

	// a row binds its user: name, age in the man's badge, distance in km; a user with a date shows the date button
	@Test
	public void aRowShowsItsUser() throws Exception {
		View row = row("{\"\":1}");
		assertEquals("1", ((TextView) row.findViewById(R.id.nearby_listitem_name_text)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.nearby_listitem_manage_rl).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.nearby_listitem_womanage_rl).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.nearby_listitem_date_btn).getVisibility());
		assertEquals(View.GONE, list.headerView.getVisibility());
	}

	// the chat button opens the private conversation with the user through the IM kit: for a user already greeted,
	// and for one not greeted yet too, as the greet state is compared with a hidden constant (NearbyActivity:708)
	@Test
	public void chatOpensThePrivateConversation() throws Exception {
		MyApplication.initRongListeners();
		idle();
		for (String id : new String[] { "1", "0" }) {
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			row("{\"\":" + id + "}").findViewById(R.id.nearby_listitem_greet_btn).performClick();
			idle();
			Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(id, chat.getData().getQueryParameter("targetId"));
		}
	}

	// the avatar opens the user's photo screen with the user
	@Test
	public void avatarOpensThePhotoScreen() throws Exception {
		Shadows.shadowOf(nearby).getNextStartedActivity();
		row("{\"\":1}").findViewById(R.id.nearby_listitem_userhead_img).performClick();
		idle();
		Intent photo = Shadows.shadowOf(nearby).getNextStartedActivity();
		assertEquals(HeadImageDetailActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(Long.valueOf(1), ((User) photo.getSerializableExtra("")).getUserId());
	}

	// the date button shows the date card and asks the date's details
	@Test
	public void dateShowsTheCard() throws Exception {
		row("{\"\":1}").findViewById(R.id.nearby_listitem_date_btn).performClick();
		idle();
		boolean card = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			card |= dialog instanceof AppointmentDialog && dialog.isShowing();
		}
		assertTrue(card);
		assertNotNull(nearby.loadingDialog);
	}

	// voice call without the call plugin: no pay dialog, no call screen
	@Test
	public void voiceCallWithoutThePluginOnlyTells() throws Exception {
		Shadows.shadowOf(nearby).getNextStartedActivity();
		int dialogs = ShadowDialog.getShownDialogs().size();
		row("{\"\":1}").findViewById(R.id.nearby_listitem_call_btn).performClick();
		idle();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertNull(Shadows.shadowOf(nearby).getNextStartedActivity());
	}

	// the daily sign-in answer (a man's first visit of the day): the sign dialog with the reward
	@Test
	public void signAnswerShowsTheSignDialog() {
		nearby.onDataReceived(new ApiResponse("{\"\":{\"\":-1}}"), 88);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SignDialog && dialog.isShowing());
		assertEquals("-1", ((SignDialog) dialog).rewardText.getText().toString());
		assertEquals(View.VISIBLE, ((SignDialog) dialog).countLayout.getVisibility());
		assertTrue(MyApplication.appSettings.isSignShown());
	}

	// the answer "signed already today" (2) only stores the day (so the next visit asks no more); another code tells
	@Test
	public void signedAlreadyStoresTheDayOnly() {
		int dialogs = ShadowDialog.getShownDialogs().size();
		nearby.onDataReceived(new ApiResponse("{\"\":2}"), 88);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		String day = new java.text.SimpleDateFormat("").format(new java.util.Date()) + MyApplication.currentUser.getUserId();
		assertEquals(day, SharedPrefs.getString(""));
		int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
		nearby.onDataReceived(new ApiResponse("{\"\":3}"), 88);
		assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
	}

	// with no saved token (the shared key cleared) the tab first asks the user's area in a dialog whose lists come
	// from an asset under a hidden name: with no such asset the dialog's list is null and it stops there
	// (HometownTextDialog:92 via NearbyActivity:152)
	@Test
	public void withoutASavedTokenTheAreaDialogStops() {
		SharedPrefs.removeKey("");
		try {
			Robolectric.buildActivity(NearbyActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class)).setup();
			fail("the area dialog opened");
		} catch (NullPointerException stop) {
			boolean inDialog = false;
			for (StackTraceElement at : stop.getStackTrace()) {
				inDialog |= at.getClassName().endsWith("HometownTextDialog");
			}
			assertTrue(inDialog);
		}
	}

	// opened for a given area, the area dialog's city wheel offers that area's cities
	@Test
	public void areaDialogShowsTheGivenArea() {
		java.util.HashMap<String, String[]> areas = new java.util.HashMap<String, String[]>();
		areas.put("", new String[] { "a" });
		areas.put("north", new String[] { "n1", "n2" });
		MyApplication.listDataA = areas;
		try {
			HometownTextDialog dialog = new HometownTextDialog(nearby, R.style.Dialog, "north");
			assertEquals(2, ((WheelView) dialog.contentView.findViewById(R.id.citywheel)).getAdapter().getItemCount());
		} finally {
			MyApplication.listDataA = null;
		}
	}
}
