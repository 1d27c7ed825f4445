package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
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
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.SharedPrefs;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreateDateActivityTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	// opened from the date tab, whose "publish" clears the saved place (under the shared key), by the logged-in
	// user (whose login answer carries the bound invitation code)
	private CreateDateActivity openBound(Intent intent) {
		SharedPrefs.saveString("", null);
		CreateDateActivity create = Robolectric.buildActivity(CreateDateActivity.class, intent).setup().get();
		idle();
		return create;
	}

	private CreateDateActivity openBound() {
		return openBound(new Intent(RuntimeEnvironment.getApplication(), CreateDateActivity.class));
	}

	private static void pick(Dialog dialog, int position) {
		ListView list = (ListView) dialog.findViewById(R.id.date_select_lv);
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	// without a bound invitation code the form is not shown: the user is sent to bind one
	@Test
	public void withoutInvitationCodeGoesToBindIt() {
		MyApplication.currentUser.setBio(null);
		CreateDateActivity create = Robolectric.buildActivity(CreateDateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateDateActivity.class)).setup().get();
		assertTrue(create.isFinishing());
		assertEquals(BindInvitationCodeActivity.class.getName(),
				Shadows.shadowOf(create).getNextStartedActivity().getComponent().getClassName());
	}

	// the form opens with the type dialog; the type names are hidden (""), and the code ignores an empty name,
	// so the type stays unset, no place request goes out, and "issue" stops at the type check with a toast
	@Test
	public void formStopsAtTheTypeCheck() {
		CreateDateActivity create = openBound();
		assertFalse(create.isFinishing());
		Dialog typeDialog = ShadowDialog.getLatestDialog();
		assertTrue(typeDialog.isShowing());
		pick(typeDialog, 1);
		assertFalse(typeDialog.isShowing());
		assertEquals("", ((EditText) create.findViewById(R.id.createdate_dateType_et)).getText().toString());
		assertTrue(ShadowDialog.getLatestDialog() == typeDialog);

		((EditText) create.findViewById(R.id.createdate_theme_et)).setText("theme");
		((EditText) create.findViewById(R.id.createdate_address_et)).setText("address");
		create.findViewById(R.id.createdate_issue_btn).performClick();
		idle();
		assertTrue(ShadowToast.shownToastCount() > 0);
		assertTrue("no progress for a form that fails its check", ShadowDialog.getLatestDialog() == typeDialog);
	}

	// "within a week" hides the time button; a day picked from the list shows it again
	@Test
	public void dateChoiceShowsOrHidesTheTime() {
		CreateDateActivity create = openBound();
		View time = create.findViewById(R.id.createdate_time_btn);
		create.findViewById(R.id.createdate_date_btn).performClick();
		pick(ShadowDialog.getLatestDialog(), 0);
		assertEquals(View.GONE, time.getVisibility());
		create.findViewById(R.id.createdate_date_btn).performClick();
		pick(ShadowDialog.getLatestDialog(), 3);
		assertEquals(View.VISIBLE, time.getVisibility());
	}

	// with no place picked, "address" opens the map for a result; the place it returns fills the address
	@Test
	public void addressComesFromTheMap() {
		CreateDateActivity create = openBound();
		create.findViewById(R.id.createdate_address_btn).performClick();
		Intent started = Shadows.shadowOf(create).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
		Intent result = new Intent();
		result.putExtra("", "picked place");
		Shadows.shadowOf(create).receiveResult(started, Activity.RESULT_OK, result);
		assertEquals("picked place", ((EditText) create.findViewById(R.id.createdate_address_et)).getText().toString());
	}

	// back from the paid create with its flag: the new date's detail opens and the form closes
	@Test
	public void paidCreateReturnOpensTheDetail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateDateActivity.class);
		intent.putExtra("", "");
		CreateDateActivity create = openBound(intent);
		assertTrue(create.isFinishing());
		Intent started = Shadows.shadowOf(create).getNextStartedActivity();
		assertEquals(DetailTestActivitiy.class.getName(), started.getComponent().getClassName());
	}
}
