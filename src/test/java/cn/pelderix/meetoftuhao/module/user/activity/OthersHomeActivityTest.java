/*
 * Drives another user's profile screen and the photo/video wall under Robolectric with a paused
 * main looper, so posted work runs only when a test or a helper idles the looper. Before each
 * test, a logged-in user is put in the static MyApplication.currentUser. Each test then saves a
 * user id to SharedPrefs before opening a screen, and whether that id equals me() picks the
 * own-user path or the other-user path. The open, click, started and awaitFailure helpers are
 * shared from LoginActivityTest.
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
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.SharedPrefs;
import io.rong.imkit.RongIM;

/** Another user's profile page, and the photo/video wall (own or another's). Openers store the user id first. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OthersHomeActivityTest {

	/**
	 * Runs before every test so each screen opened here finds a current user; me() reads that
	 * parsed user's id.
	 */
	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	/**
	 * The logged-in user's id: saving it opens the own-user paths, and me() + 1 serves as some
	 * other user.
	 */
	private static long me() {
		return MyApplication.currentUser.getUserId();
	}

	@Test
	public void othersProfileLoadsFailsBackAndNeedsItsProfileForActions() throws Exception {
		// Any id other than the own one makes the screen treat the profile as another user's.
		SharedPrefs.saveLong(StringHelper.lookup(""), me() + 1);
		Activity others = open(OthersHomeActivity.class);
		// Right after opening, the latest dialog is the loading one shown while the profile is
		// requested.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertNotNull(loading);
		awaitFailure(0);
		assertFalse(loading.isShowing());
		// The failed load closes the loading dialog but leaves the screen open.
		assertFalse(others.isFinishing());

		// Toast count taken before the clicks, because toasts from earlier work stay counted.
		int toasts = ShadowToast.shownToastCount();
		click(others, R.id.user_others_home_attend_img);
		click(others, R.id.user_others_home_top_main_more_img_rl);
		// With no profile loaded, the follow and more buttons each only add a toast, so two clicks
		// give two more toasts; the latest dialog is still the loading one, so no menu dialog
		// opened.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals(loading, ShadowDialog.getLatestDialog());

		// The want-go entry needs no loaded profile and still starts WantGoActivity.
		click(others, R.id.user_others_home_want_go_ll);
		assertEquals(WantGoActivity.class.getName(), started(others));
		click(others, R.id.user_others_home_back_ly);
		assertTrue(others.isFinishing());
	}

	// a date agreed with a user who has no saved conversation yet: once the message is sent, its state is saved
	@Test
	public void agreeingWithoutASavedConversationSavesItsState() throws Exception {
		SharedPrefs.saveLong(StringHelper.lookup(""), me() + 1);
		OthersHomeActivity others = open(OthersHomeActivity.class);
		awaitFailure(0);
		// Sets the private otherUser field by reflection to a user parsed from a sample holding 2,
		// so the conversation checked below is the one for id "2".
		ReflectionHelpers.setField(others, "otherUser", ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":2}}")));
		// Connects the chat client, with no callback, so the message can be sent and its state
		// saved.
		RongIM.connect("1", null);
		others.checkDailyReset();
		// Runs the work checkDailyReset posted to the paused main looper before the assertion
		// reads the saved state.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ChatMessageHelper.getConversationState("2"));
		// Disconnects so later tests do not start with this connection open.
		RongIM.getInstance().disconnect();
	}

	@Test
	public void ownIdOpensTheOwnProfileInstead() {
		SharedPrefs.saveLong(StringHelper.lookup(""), me());
		Activity others = open(OthersHomeActivity.class);
		// Opening one's own id finishes this screen and starts MeHomeActivity instead.
		assertTrue(others.isFinishing());
		assertEquals(MeHomeActivity.class.getName(), started(others));
	}

	@Test
	public void ownWallLoadsFailsBackAndAddsPhotosThroughPublish() throws Exception {
		SharedPrefs.saveLong(StringHelper.lookup(""), me());
		Activity wall = open(VideoAndPhotoActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		awaitFailure(0);
		assertFalse(loading.isShowing());
		// On the own wall, the edit row is visible even after the load fails.
		assertEquals(View.VISIBLE, wall.findViewById(R.id.user_videoandphoto_edit_ly).getVisibility());

		// nothing on the wall: edit mode does not start
		click(wall, R.id.user_videoandphoto_edit_ly);
		assertEquals(View.GONE, wall.findViewById(R.id.user_videoandphoto_bottom_ly).getVisibility());

		click(wall, R.id.user_videoandphoto_addphoto_btn);
		// Idles the paused looper so any start the click posted has run before it is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult publish = Shadows.shadowOf(wall).getNextStartedActivityForResult();
		assertEquals(PublishDynamicActivity.class.getName(), publish.intent.getComponent().getClassName());
		// The wall starts PublishDynamicActivity for a result under request code 331.
		assertEquals(331, publish.requestCode);
	}

	@Test
	public void anotherUsersWallCannotBeEdited() {
		SharedPrefs.saveLong(StringHelper.lookup(""), me() + 1);
		Activity wall = open(VideoAndPhotoActivity.class);
		// Another user's wall hides the edit row from the start, without waiting for the load.
		assertEquals(View.GONE, wall.findViewById(R.id.user_videoandphoto_edit_ly).getVisibility());
		click(wall, R.id.user_videoandphoto_addphoto_btn);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// After idling, no activity was started for a result, so add-photo does nothing on another
		// user's wall.
		assertEquals(null, Shadows.shadowOf(wall).getNextStartedActivityForResult());
	}
}
