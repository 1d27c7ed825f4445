package cn.pelderix.meetoftuhao.module.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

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
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.upload.ApiResponse;

/**
 * The sign-in calendar: the server's sign log fills the grid; today's cell signs in and shows the sign dialog.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignActivityTest {

	private SignActivity sign;

	@Before
	public void opened() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		sign = Robolectric.buildActivity(SignActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)).setup().get();
		idle();
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	// the calendar with the server's log: one day, today, not signed yet (hidden names all "")
	private View todayCell() {
		sign.onDataReceived(new ApiResponse("{\"\":[{\"\":true}]}"), 77);
		GridView grid = (GridView) sign.findViewById(R.id.find_sign_gridview);
		assertEquals(1, grid.getAdapter().getCount());
		return grid.getAdapter().getView(0, null, grid);
	}

	// the screen asks the sign log; the failure closes the loading dialog with a toast
	@Test
	public void asksTheSignLog() throws Exception {
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(ShadowToast.shownToastCount() > 0);
		assertFalse(sign.loadingDialog.isShowing());
	}

	// today's cell signs in: the sign dialog opens and the request goes; the answer marks the day signed, shows the
	// reward and stores the sign date
	@Test
	public void todaySignsIn() {
		todayCell().performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SignDialog && dialog.isShowing());

		sign.onDataReceived(new ApiResponse("{\"\":{\"\":-1}}"), 88);
		SignDialog shown = (SignDialog) ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals(View.VISIBLE, shown.amountText.getVisibility());
		assertEquals("-1", shown.contentText.getText().toString());
		assertTrue(MyApplication.appSettings.isSigned());
		GridView grid = (GridView) sign.findViewById(R.id.find_sign_gridview);
		assertEquals(1, ((SignLog) grid.getAdapter().getItem(0)).getStatus());

		shown.findViewById(R.id.find_sign_dialog_ok_btn).performClick();
		assertFalse(shown.isShowing());
	}

	// the grid's second pass over a missed day and today still draws the missed day as missed
	@Test
	public void aSecondPassKeepsTheMissedDay() {
		sign.onDataReceived(new ApiResponse("{\"\":[{\"\":false},{\"\":true}]}"), 77);
		GridView grid = (GridView) sign.findViewById(R.id.find_sign_gridview);
		grid.getAdapter().getView(0, null, grid);
		grid.getAdapter().getView(1, null, grid);
		View missed = grid.getAdapter().getView(0, null, grid);
		assertEquals(View.VISIBLE, missed.findViewById(R.id.find_sign_miss_rl).getVisibility());
	}

	// today's cell, reused for a missed day, shows the missed day without today's coins
	@Test
	public void aReusedTodayCellShowsOnlyTheMissedDay() {
		sign.onDataReceived(new ApiResponse("{\"\":[{\"\":false},{\"\":true}]}"), 77);
		GridView grid = (GridView) sign.findViewById(R.id.find_sign_gridview);
		View cell = grid.getAdapter().getView(1, null, grid);
		grid.getAdapter().getView(0, cell, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.find_sign_miss_rl).getVisibility());
		assertEquals(View.GONE, cell.findViewById(R.id.find_sign_cion_rl).getVisibility());
	}

	// a day that is not today does nothing
	@Test
	public void anotherDayDoesNothing() {
		sign.onDataReceived(new ApiResponse("{\"\":[{\"\":false}]}"), 77);
		GridView grid = (GridView) sign.findViewById(R.id.find_sign_gridview);
		int dialogs = ShadowDialog.getShownDialogs().size();
		grid.getAdapter().getView(0, null, grid).performClick();
		idle();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	// back closes the calendar
	@Test
	public void backCloses() {
		sign.findViewById(R.id.find_sign_back_img).performClick();
		assertTrue(sign.isFinishing());
	}
}
