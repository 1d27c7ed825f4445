/*
 * Shows that HometownDialog2 fills its city wheel from the static MyApplication.listDataA for the
 * area it is given. A plain Activity hosts the dialog, the test sets a two-area map, and the
 * @After method resets the static to null.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.annotation.LooperMode;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HometownDialog2Test {

	@After
	public void forgetAreas() {
		MyApplication.listDataA = null;
	}

	// opened for a given area, the city wheel offers that area's cities
	@Test
	public void cityWheelShowsTheGivenArea() {
		HashMap<String, String[]> areas = new HashMap<String, String[]>();
		areas.put("", new String[] { "a" });
		// The named area has two cities and the other has one, so a count of 2 shows the given
		// area was used.
		areas.put("north", new String[] { "n1", "n2" });
		MyApplication.listDataA = areas;
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		HometownDialog2 dialog = new HometownDialog2(screen, R.style.Dialog, "north");
		// The dialog is built but never shown; its contentView already holds the wheels.
		WheelView cities = (WheelView) dialog.contentView.findViewById(R.id.citywheel);
		assertEquals(2, cities.getAdapter().getItemCount());
	}
}
