/*
 * Checks the Mine tab, the user's own profile page, the follows list rows and the profile editor.
 * A current user is set before each test; screens are opened and clicked with the
 * LoginActivityTest helpers, and some answers are fed straight into onDataReceived with an
 * ApiResponse, so display logic is tested without a server. Loading screens are checked by waiting
 * for the failure toast and the dismissed dialog. The editor tests follow what its dialogs write
 * back to the page and whether leaving asks for confirmation.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.awaitFailure;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.click;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.open;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;

/** The Mine tab, the own profile page, and the profile editor. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineActivityTest {

	/**
	 * Sets a current user before each test; the id labels checked below are compared with its user
	 * id.
	 */
	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	@Test
	public void mineTabShowsTheUserAndItsFirstVisitGuidance() {
		Activity mine = open(MineActivity.class);
		assertFalse(mine.isFinishing());
		String id = ((TextView) mine.findViewById(R.id.user_mine_userid_tx)).getText().toString();
		// endsWith allows a prefix before the number in the label.
		assertTrue(id, id.endsWith("" + MyApplication.currentUser.getUserId()));
		View guidance = mine.findViewById(R.id.mine_guidance_rl);
		assertEquals(View.VISIBLE, guidance.getVisibility());
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (1, 1) is enough to hide the guidance; no ACTION_UP is sent.
		guidance.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.GONE, guidance.getVisibility());
	}

	@Test
	public void mineEntriesOpenTheirScreens() {
		Activity mine = open(MineActivity.class);
		// entries and screens are parallel arrays: a click on entries[i] must start screens[i].
		int[] entries = { R.id.user_mine_personal_rl, R.id.user_mine_exchange_code_rl, R.id.user_mine_cloakroom_rl,
				R.id.user_mine_datemanage_rl, R.id.user_mine_myfriment_rl, R.id.user_mine_setting_rl };
		Class<?>[] screens = { MeHomeActivity.class, ExchangeCodeActivity.class, PackageActivity.class,
				CreateDateListActivity.class, MyFollowsActivity.class, SettingMainActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(mine, entries[i]);
			// Each started() pops the start from the click just before, so one entry's start
			// cannot satisfy the next check.
			assertEquals(screens[i].getName(), started(mine));
		}
	}

	@Test
	public void ownProfileLoadsFailsBackAndOpensItsParts() throws Exception {
		Activity home = open(MeHomeActivity.class);
		// The profile request starts on open, so its loading dialog is already showing.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertNotNull(loading);
		awaitFailure(0);
		assertFalse(loading.isShowing());
		// Here the label must equal the id exactly, unlike the Mine tab's label.
		assertEquals("" + MyApplication.getCurrentUserId(), ((TextView) home.findViewById(R.id.user_me_home_user_id_tx)).getText().toString());

		click(home, R.id.user_me_home_edit_img);
		assertEquals(PersonalDetailsEditorActivity.class.getName(), started(home));
		click(home, R.id.user_me_home_want_go_ly);
		assertEquals(WantGoActivity.class.getName(), started(home));
		click(home, R.id.personal_me_home_picture_wall_ll);
		// The picture wall is started for a result, so it comes from the result queue, not
		// started().
		ShadowActivity.IntentForResult wall = Shadows.shadowOf(home).getNextStartedActivityForResult();
		assertEquals(VideoAndPhotoActivity.class.getName(), wall.intent.getComponent().getClassName());
		assertEquals(1, wall.requestCode);

		// the profile's answer shows the user's gender: 0, the woman's box
		((MeHomeActivity) home).onDataReceived(new ApiResponse("{\"\":{\"\":0}}"), 111);
		// The woman's box shows and the man's is hidden, which the gender in the answer decides.
		assertEquals(View.VISIBLE, home.findViewById(R.id.user_me_home_woman_ly).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.user_me_home_man_ly).getVisibility());
	}

	// the follows list's answer with two users: each row shows the user's gender (0 a woman, 1 a man)
	@Test
	public void followsRowsShowTheirGender() {
		Activity follows = open(MyFollowsActivity.class);
		// followsFragment is read by reflection to reach the list directly.
		PageListFragment<?> list = (PageListFragment<?>) ReflectionHelpers.getField(follows, "followsFragment");
		// Feeds page 1 with two rows, so the adapter has positions 0 and 1.
		list.onDataReceived(new ApiResponse("{\"\":[{\"\":0},{\"\":1}]}"), 1);
		int[] icons = { R.drawable.icon_sex_woman, R.drawable.icon_sex_man };
		for (int i = 0; i < 2; i++) {
			View row = list.adapter.getView(i, null, list.listView);
			ImageView sex = (ImageView) row.findViewById(R.id.accept_item_sex_img);
			// getCreatedFromResId names the drawable resource the icon was built from, comparing
			// by resource rather than by pixels.
			assertEquals(icons[i], Shadows.shadowOf(sex.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void editorLeavesAtOnceWithoutChanges() {
		Activity editor = open(PersonalDetailsEditorActivity.class);
		click(editor, R.id.personaldetails_back_ly);
		assertTrue(editor.isFinishing());
	}

	// height and weight typed in their dialog show on the page; leaving then asks first
	@Test
	public void editorHeightWeightThenLeavingAsks() {
		Activity editor = open(PersonalDetailsEditorActivity.class);
		click(editor, R.id.personaldetail_editor_heightweight_rl);
		HeightWeightDialog dialog = (HeightWeightDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.personaldetail_heightdialog_edt)).setText("170");
		((EditText) dialog.findViewById(R.id.personaldetail_weightdialog_edt)).setText("55");
		dialog.findViewById(R.id.personaldetail_heightweightdialog_true_btn).performClick();
		assertFalse(dialog.isShowing());
		// Typed as whole numbers, the values come back as "170.0" and "55.0", so the page shows
		// them as floating-point numbers.
		assertTrue(((TextView) editor.findViewById(R.id.personaldetail_editor_height_text)).getText().toString().contains("170.0"));
		assertTrue(((TextView) editor.findViewById(R.id.personaldetail_editor_weight_text)).getText().toString().contains("55.0"));
		// With both values set, the hint that asks for them is hidden.
		assertEquals(View.GONE, editor.findViewById(R.id.personaldetail_editor_heightweighthint_text).getVisibility());

		click(editor, R.id.personaldetails_back_ly);
		// After an edit the back button does not finish at once but shows ConfirmDialog2.
		assertFalse(editor.isFinishing());
		ConfirmDialog2 ask = (ConfirmDialog2) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// The cancel button of the confirm dialog leaves the editor, so the edit is dropped rather
		// than kept.
		ask.cancelButton.performClick();
		assertTrue(editor.isFinishing());
	}
}
