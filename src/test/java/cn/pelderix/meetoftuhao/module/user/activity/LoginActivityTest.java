/*
 * Holds the helpers the other test classes import statically, plus the tests for login entry,
 * login, registration and the two forgotten-password screens. open() builds and runs an activity
 * and drains the paused main looper; click() and type() act on views by id; started() pops the
 * next started intent; awaitFailure() waits on a worker's request until its failure toast arrives
 * on the main looper. The toast count is the shared signal: tests take a baseline and expect it to
 * grow by one for each refusal or failure. forgetStoredObject removes a cached object that would
 * otherwise carry over into later tests.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import frame.storage.CryptoUtils;
import frame.storage.ObjectStore;

/** The way in: login entry, login, registration, and the forgotten-password pair (FindPass then ResetPass). */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {

	/**
	 * setup() runs the activity through create, start and resume; idling afterwards runs work
	 * those steps posted, so callers see the screen as it is after opening.
	 */
	public static <T extends Activity> T open(Class<T> cls) {
		T activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	public static String started(Activity activity) {
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		// Returns null when no start is queued, so a second call after a consumed start also gives
		// null.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	// a request goes to the (hidden, here empty) server address on a worker; its failure comes back on the main looper
	public static void awaitFailure() throws InterruptedException {
		awaitFailure(ShadowToast.shownToastCount());
	}

	/**
	 * Polls up to 100 times with 50 ms sleeps (about 5 s), idling the main looper each time so the
	 * worker's posted failure can show its toast; passing 0 fits a screen whose first toast is its
	 * load failure.
	 */
	public static void awaitFailure(int toasts) throws InterruptedException {
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the count never rose above the baseline within the time.
		assertTrue("no failure came back", ShadowToast.shownToastCount() > toasts);
	}

	/**
	 * Sets the text directly, without key events, so only listeners on text changes and reads at
	 * click time see it.
	 */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	// what the click answers at once (a failure comes back only when the main looper runs)
	public static void click(Activity activity, int id) {
		// performClick calls the listener at once on the test thread.
		activity.findViewById(id).performClick();
	}

	// the login screen asks for its config on opening; that request fails first
	static Activity openLogin() throws InterruptedException {
		Activity login = open(LoginActivity.class);
		// Waiting here means later toast baselines start after the config failure, so a refusal's
		// toast is not mixed up with it.
		awaitFailure(0);
		return login;
	}

	@Test
	public void loginEntryOpensLoginAndRegistration() {
		Activity enter = open(LoginEnterActivity.class);
		click(enter, R.id.login_enter_login_iv);
		assertEquals(LoginActivity.class.getName(), started(enter));
		click(enter, R.id.login_enter_register_iv);
		assertEquals(RegistActivity.class.getName(), started(enter));
	}

	@Test
	public void loginSendsTheRequestAndTakesTheFailurePath() throws Exception {
		Activity login = openLogin();
		type(login, R.id.login_loginName_et, "13800000000");
		type(login, R.id.login_password_et, "secret");
		click(login, R.id.login_login_btn);
		Dialog loading = ShadowDialog.getLatestDialog();
		// The dialog shows while the request is in flight, so it must exist right after the click.
		assertNotNull("no loading dialog while the request runs", loading);
		assertTrue(loading.isShowing());
		// After the failure the dialog must be gone and no screen started, so a failed login
		// leaves the user on this screen.
		awaitFailure();
		assertFalse("loading dialog stays after the failure", loading.isShowing());
		assertFalse(login.isFinishing());
		assertEquals(null, started(login));
	}

	// the object cache outlives a test: once a stored object's background write has begun (its file appears),
	// take it out again (every hidden name is "", so it would stand under every key in later tests)
	public static void forgetStoredObject(Context context) throws InterruptedException {
		// The stored file is named by CryptoUtils.hash of the key inside the app's files dir; its
		// presence shows the background write has begun.
		File stored = new File(context.getFilesDir(), CryptoUtils.hash(StringHelper.lookup("")));
		// Waits at most 40 × 50 ms (about 2 s) and removes the entry whether or not the file
		// appeared.
		for (int i = 0; i < 40 && !stored.exists(); i++) {
			Thread.sleep(50);
		}
		ObjectStore.remove(StringHelper.lookup(""));
	}

	@Test
	public void loginWithoutNameOrPasswordSendsNothing() throws Exception {
		Activity login = openLogin();
		int toasts = ShadowToast.shownToastCount();
		// With both fields empty, exactly one toast is added.
		click(login, R.id.login_login_btn);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		type(login, R.id.login_loginName_et, "13800000000");
		// A name without a password adds a second toast and still no dialog, so nothing was sent.
		click(login, R.id.login_login_btn);
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void loginLinksOpenRegistrationAndFindPassword() {
		// No wait for the config failure here; the links start their screens without it.
		Activity login = open(LoginActivity.class);
		click(login, R.id.login_regist_tx);
		assertEquals(RegistActivity.class.getName(), started(login));
		click(login, R.id.login_forget_tx);
		assertEquals(FindPassActivity.class.getName(), started(login));
	}

	@Test
	public void registrationCodeButtonComesBackAfterTheFailedRequest() throws Exception {
		Activity regist = open(RegistActivity.class);
		View codeButton = regist.findViewById(R.id.regist_code_btn);
		click(regist, R.id.regist_code_btn);
		// Without a phone the click is refused and the button stays enabled.
		assertTrue("sent without a phone", codeButton.isEnabled());
		type(regist, R.id.regist_phone_et, "13800000000");
		click(regist, R.id.regist_code_btn);
		// With a phone the button disables while the request runs and comes back only after its
		// failure.
		assertFalse(codeButton.isEnabled());
		awaitFailure();
		assertTrue(codeButton.isEnabled());
	}

	@Test
	public void registrationNeedsAllThreeFieldsThenFailsBack() throws Exception {
		Activity regist = open(RegistActivity.class);
		type(regist, R.id.regist_phone_et, "13800000000");
		type(regist, R.id.regist_password_et, "secret");
		click(regist, R.id.regist_regist_btn);
		// Missing the code, no dialog appears, so all three fields are needed before sending.
		assertEquals(null, ShadowDialog.getLatestDialog());
		type(regist, R.id.regist_code_et, "1234");
		click(regist, R.id.regist_regist_btn);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		awaitFailure();
		assertFalse(loading.isShowing());
		assertEquals(null, started(regist));
	}

	@Test
	public void findPasswordCountdownStopsWhenTheCodeRequestFails() throws Exception {
		Activity find = open(FindPassActivity.class);
		type(find, R.id.findpass_loginname_et, "13800000000");
		click(find, R.id.findpass_yzm_btn);
		// Asking for a code shows the countdown row and disables the button at once.
		assertEquals(View.VISIBLE, find.findViewById(R.id.findpass_time_ly).getVisibility());
		assertFalse(find.findViewById(R.id.findpass_yzm_btn).isEnabled());
		awaitFailure();
		// The failure hides the countdown and re-enables the button, so the user can ask again.
		assertEquals(View.GONE, find.findViewById(R.id.findpass_time_ly).getVisibility());
		assertTrue(find.findViewById(R.id.findpass_yzm_btn).isEnabled());
	}

	@Test
	public void findPasswordVerifyNeedsTheCodeThenFailsBack() throws Exception {
		Activity find = open(FindPassActivity.class);
		type(find, R.id.findpass_loginname_et, "13800000000");
		click(find, R.id.findpass_next_btn);
		// Without a code, verify sends nothing.
		assertEquals(null, ShadowDialog.getLatestDialog());
		type(find, R.id.findpass_code_et, "1234");
		click(find, R.id.findpass_next_btn);
		Dialog loading = ShadowDialog.getLatestDialog();
		awaitFailure();
		assertFalse(loading.isShowing());
		assertEquals(null, started(find));
	}

	@Test
	public void resetPasswordChecksTheConfirmationThenFailsBack() throws Exception {
		Activity reset = open(ResetPassActivity.class);
		type(reset, R.id.resetpass_password_et, "secret");
		// The confirmation differs only in letter case and is refused, so the comparison is
		// case-sensitive.
		type(reset, R.id.resetpass_confirm_et, "secreT");
		click(reset, R.id.resetpass_confirm_btn);
		assertEquals(null, ShadowDialog.getLatestDialog());
		type(reset, R.id.resetpass_confirm_et, "secret");
		click(reset, R.id.resetpass_confirm_btn);
		Dialog loading = ShadowDialog.getLatestDialog();
		awaitFailure();
		assertFalse(loading.isShowing());
		assertEquals(null, started(reset));
	}
}
