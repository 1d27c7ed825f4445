/*
 * Drives the settings screens under Robolectric with a paused main looper, using the shared
 * helpers from LoginActivityTest to open activities, click views, read the next started screen and
 * wait for a request's failure toast. Each test starts with a current user set on MyApplication,
 * then checks which screen a click starts, what a dialog or toast shows, or what a screen writes
 * to SharedPrefs. Requests are expected to fail, so the tests assert the failure path: the loading
 * dialog goes away and the screen stays open. Work posted to the main thread runs only when idle()
 * or a helper drains the looper.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.awaitFailure;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.click;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.forgetStoredObject;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.open;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.started;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.SharedPrefs;

/** Settings: the main list, the hidden app-info door, app info, feedback and change of password. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingMainActivityTest {

	/**
	 * Runs before every test so each screen finds a logged-in user; the logout test leaves
	 * currentUser null, and this reset gives the next test a user again.
	 */
	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	/**
	 * In PAUSED mode, posted messages wait on the main looper; idle() runs those due now, but not
	 * ones scheduled later on the looper clock.
	 */
	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void entriesOpenTheirScreens() {
		// started() pops the next started intent, so each assertion checks only the start caused
		// by the click just before it.
		Activity setting = open(SettingMainActivity.class);
		click(setting, R.id.setting_mian_black);
		assertEquals(BlackListActivity.class.getName(), started(setting));
		click(setting, R.id.setting_main_feedback_rl);
		assertEquals(FeedBackActivity.class.getName(), started(setting));
		click(setting, R.id.setting_back_img);
		assertTrue(setting.isFinishing());
	}

	// the account entry: with a bound phone (a phone number stored) the cash settings, else phone binding
	@Test
	public void accountEntryDependsOnTheBoundPhone() {
		// The screen opened next reads this stored phone; the same key is overwritten below with
		// an empty string, which counts as no bound phone.
		SharedPrefs.saveString(StringHelper.lookup(""), "13800000000");
		Activity bound = open(SettingMainActivity.class);
		click(bound, R.id.setting_mian_accountsettings_rl);
		assertEquals(CashSetActivity.class.getName(), started(bound));

		SharedPrefs.saveString(StringHelper.lookup(""), "");
		Activity unbound = open(SettingMainActivity.class);
		click(unbound, R.id.setting_mian_accountsettings_rl);
		assertEquals(PhoneBoundActivity.class.getName(), started(unbound));
	}

	@Test
	public void clearingTheCacheShowsTheNewSize() throws Exception {
		Activity setting = open(SettingMainActivity.class);
		TextView size = (TextView) setting.findViewById(R.id.setting_main_cacheSize);
		// Seeds a marker text so the final assertion can only pass if the size label was rewritten
		// after clearing.
		size.setText("x");
		click(setting, R.id.setting_mian_cleaning_rl);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Clearing finishes off the main thread; this polls up to 100 times with 50 ms sleeps
		// (about 5 s), idling each time so the posted result can dismiss the dialog and set the
		// new size.
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertFalse(progress.isShowing());
		assertFalse("x".equals(size.getText().toString()));
	}

	@Test
	public void tenQuickTapsOnTheTitleShowTheChannel() {
		Activity setting = open(SettingMainActivity.class);
		// Ten taps must show no toast; the eleventh is the first that shows one, so the channel
		// appears on tap 11, not tap 10.
		for (int i = 0; i < 10; i++) {
			click(setting, R.id.title);
		}
		assertEquals(0, ShadowToast.shownToastCount());
		click(setting, R.id.title);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(MyApplication.getChannelId() + "", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionCheckFailsBackAndDismissesItsDialog() throws Exception {
		Activity setting = open(SettingMainActivity.class);
		click(setting, R.id.setting_main_version_rl);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertNotNull(loading);
		// With no argument, this waits for one toast more than the count at the time of the call.
		awaitFailure();
		assertFalse(loading.isShowing());
	}

	// the app-info door compares the typed password's digest with a hidden constant ("" here): nothing matches
	@Test
	public void hiddenDoorAsksForThePassword() {
		Activity setting = open(SettingMainActivity.class);
		click(setting, R.id.setting_main_show_channel_v);
		Dialog door = ShadowDialog.getLatestDialog();
		assertTrue(door instanceof PassComparisonDialog);
		// An empty field is refused with a toast before any comparison.
		door.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		((EditText) door.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("guess");
		// A wrong password gives a second toast, keeps the dialog open and starts nothing, which
		// the next assertions check.
		door.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(door.isShowing());
		assertEquals(null, started(setting));
		door.findViewById(R.id.yh_setting_pass_comparison_cancel).performClick();
		assertFalse(door.isShowing());
	}

	// the debug city picked here is what the splash reads back (an int 0..12)
	@Test
	public void appInfoStoresTheDebugCityAndLogsOut() throws Exception {
		Activity info = open(ShowAppInfoActivity.class);
		// The shenz button stores 4 and the default button stores 0 under the same key, so the
		// second read shows the first value was replaced.
		info.findViewById(R.id.setting_show_appinfo_location_shenz_rb).performClick();
		assertEquals(4, SharedPrefs.getInt2(StringHelper.decode(""), 0));
		info.findViewById(R.id.setting_show_appinfo_location_default_rb).performClick();
		assertEquals(0, SharedPrefs.getInt2(StringHelper.decode(""), 0));

		click(info, R.id.setting_show_appinfo_quit_tv);
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button logs out; idle() lets the posted part run before the test checks the
		// cleared user, the finishing screen and the start of LoadingActivity.
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(null, MyApplication.currentUser);
		assertTrue(info.isFinishing());
		assertEquals("cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity", started(info));
		// Must come last: it waits for the object store's background write and removes the entry
		// so later tests do not read it.
		forgetStoredObject(info);
	}

	@Test
	public void feedbackNeedsTextThenFailsBack() throws Exception {
		Activity feedback = open(FeedBackActivity.class);
		// Submitting empty text gives one toast and no dialog, so no request goes out.
		click(feedback, R.id.setting_feedback_submit_ly);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(null, ShadowDialog.getLatestDialog());
		type(feedback, R.id.setting_feedback_suggestion_et, "ok");
		click(feedback, R.id.setting_feedback_submit_ly);
		Dialog loading = ShadowDialog.getLatestDialog();
		awaitFailure();
		assertFalse(loading.isShowing());
		assertFalse(feedback.isFinishing());
	}

	// the new password is checked against a hidden pattern ("" here, so no typed password passes)
	@Test
	public void changePasswordChecksItsFieldsAndLinksToFindPassword() {
		Activity change = open(ChangePasswordActivity.class);
		// With both fields empty the first toast comes and nothing is sent.
		click(change, R.id.setting_changepassword_change_btn);
		assertEquals(1, ShadowToast.shownToastCount());
		type(change, R.id.change_pass_old_et, "old");
		type(change, R.id.change_pass_new_et, "newpass");
		click(change, R.id.setting_changepassword_change_btn);
		assertEquals(2, ShadowToast.shownToastCount());
		// The second toast comes from the new-password check; no dialog means no request was made.
		assertEquals(null, ShadowDialog.getLatestDialog());

		EditText newPassword = (EditText) change.findViewById(R.id.change_pass_new_et);
		// The eye toggle flips masking: the first click masks the new password, the second shows
		// it again.
		click(change, R.id.change_pass_new_img);
		assertTrue(newPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(change, R.id.change_pass_new_img);
		assertFalse(newPassword.getTransformationMethod() instanceof PasswordTransformationMethod);

		// The link starts FindPassActivity and finishes this screen, so back does not return here.
		click(change, R.id.setting_changepassword_forgetpaw_tx);
		assertEquals(FindPassActivity.class.getName(), started(change));
		assertTrue(change.isFinishing());
	}
}
