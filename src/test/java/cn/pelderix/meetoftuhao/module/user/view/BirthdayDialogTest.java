/*
 * Opens the personal-details editor with a logged-in user and works its picker dialogs. The
 * birthday dialog is built directly; the hometown, marital-status and avatar dialogs are reached
 * by clicking editor rows and read back through ShadowDialog.getLatestDialog. Each check presses a
 * dialog button, then checks that the dialog closed and how the editor row it fills changed. The
 * hometown test swaps the static MyApplication.listDataA and sets it back to null so other tests
 * never see that map.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.click;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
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

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/** The profile editor's pickers: birthday wheels, hometown wheels, marital status, and the avatar source. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BirthdayDialogTest {

	/**
	 * A fresh editor is opened before each test.
	 */
	private Activity editor;

	@Before
	public void openEditor() throws Exception {
		// The editor reads the current user, so the user is set before opening.
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		editor = open(PersonalDetailsEditorActivity.class);
	}

	// the birthday wheels offer the years 18 to 99 before the lower bound the server gives (answer 121)
	@Test
	public void birthdayWheelsGiveTheChosenDate() {
		// A one-slot array lets the anonymous listener pass the date out, because a captured local
		// must be final and cannot be assigned.
		final StringBuffer[] chosen = new StringBuffer[1];
		BirthdayDialog dialog = new BirthdayDialog(editor, R.style.Dialog, "2000-01-01", "1990-05-05");
		dialog.setListener(new BirthdayDialog.DateSelectListener() {
			@Override
			public void onSelected(StringBuffer birthDay) {
				chosen[0] = birthDay;
			}
		});
		dialog.show();
		WheelView years = (WheelView) dialog.findViewById(R.id.yearwheel);
		// 82 is the 18-to-99 range counted inclusively: 99 − 18 + 1.
		assertEquals(82, years.getAdapter().getItemCount());
		WheelView months = (WheelView) dialog.findViewById(R.id.monthwheel);
		WheelView days = (WheelView) dialog.findViewById(R.id.daywheel);
		// The expected text is the three wheels' current values joined as year, month, day, read
		// before confirming.
		String expected = years.getCurrentItemValue() + months.getCurrentItemValue() + days.getCurrentItemValue();
		dialog.findViewById(R.id.personaldetail_birthdaydialog_true_btn).performClick();
		// The listener ran when confirm was pressed.
		assertNotNull(chosen[0]);
		assertEquals(expected, chosen[0].toString());
		assertFalse(dialog.isShowing());
	}

	// the province/city lists come from an asset the application loads (named by a hidden string); here, one province
	@Test
	public void hometownWheelsFillTheHometownRow() {
		// One province with two cities keeps the wheels' contents known.
		java.util.HashMap<String, String[]> provinces = new java.util.HashMap<String, String[]>();
		provinces.put("", new String[] { "a", "b" });
		MyApplication.listDataA = provinces;
		// The finally block clears the static map even when an assertion fails.
		try {
			pickHometown();
		} finally {
			MyApplication.listDataA = null;
		}
	}

	private void pickHometown() {
		click(editor, R.id.personaldetail_editor_hometown_rl);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof HometownDialog);
		// The city wheel's current value, read before confirming, is what the hometown text must
		// end with.
		String city = ((WheelView) dialog.findViewById(R.id.citywheel)).getCurrentItemValue();
		dialog.findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, editor.findViewById(R.id.personaldetail_editor_hometownhint_text).getVisibility());
		assertTrue(((TextView) editor.findViewById(R.id.personaldetail_editor_hometown_text)).getText().toString().endsWith(city));
	}

	@Test
	public void maritalChoiceHidesItsHintAndSexIsFixed() {
		click(editor, R.id.personaldetail_editor_maritalstatus_rl);
		Dialog marital = ShadowDialog.getLatestDialog();
		assertTrue(marital instanceof MaritalStatusDialog);
		marital.findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll).performClick();
		assertFalse(marital.isShowing());
		assertEquals(View.GONE, editor.findViewById(R.id.personaldetail_editor_maritalstatushint_text).getVisibility());

		// the sex is set once, at registration: its row takes no clicks here
		click(editor, R.id.personaldetail_editor_sex_rl);
		// The latest dialog is still the marital one, so the sex row opened nothing.
		assertEquals(marital, ShadowDialog.getLatestDialog());
	}

	// both sources of the avatar answer with the same hidden name here, so the editor takes its first branch: the camera
	@Test
	public void avatarSourceDialogLeadsToTheCamera() {
		click(editor, R.id.personaldetail_editor_head_rl);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof MediaPickerDialog);
		picker.findViewById(R.id.personaldetail_editor_headdialog_album_rl).performClick();
		// The picker closes before the activity for a result is started.
		assertFalse(picker.isShowing());
		ShadowActivity.IntentForResult camera = Shadows.shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(1, camera.requestCode);
	}
}
