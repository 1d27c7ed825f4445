package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.meetoftuhao.R;

import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapActivityTest {

	// the place picker (from the create form, for a result), on a device with a known location: the places around
	// are looked up (the search stand-in finds none) and their progress bar goes; "OK" with nothing picked keeps the
	// picker open; a keyword search while the fix names no city asks for the location with a toast
	@Test
	public void searchesAroundTheFixAndNeedsACityToSearch() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		fix.setTime(System.currentTimeMillis());
		Shadows.shadowOf(lm).simulateLocation(fix);

		MapActivity map = Robolectric.buildActivity(MapActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, map.findViewById(R.id.date_map_around_pb).getVisibility());

		map.findViewById(R.id.date_map_ok_ly).performClick();
		assertFalse(map.isFinishing());

		((EditText) map.findViewById(R.id.date_map_searchpage_et)).setText("cafe");
		map.findViewById(R.id.date_map_searchpage_confirm_btn).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());

		map.findViewById(R.id.date_map_back_img).performClick();
		assertTrue(map.isFinishing());
	}

	// the date's map (from the create form once a place is set): the openers' extras all stand under the hidden key,
	// so the last one put, the hidden marker title, is what each read finds; the map gets one marker with that title
	@Test
	public void showsTheDatePlaceWithAMarker() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateMapActivity.class);
		intent.putExtra("", "");
		DateMapActivity map = Robolectric.buildActivity(DateMapActivity.class, intent).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ((TextView) map.findViewById(R.id.yh_map_prompt_top_tx)).getText().toString());
		List<Marker> markers = ReflectionHelpers.getField(((MapView) map.findViewById(R.id.mapviewOverlay)).getMap(), "markers");
		assertEquals(1, markers.size());
		assertEquals("", ReflectionHelpers.getField(markers.get(0), "title"));
	}

	// the gift benefits page (from the reply form's gift prompt, with the id the server gave): the page loads it
	@Test
	public void giftBenefitsPageLoadsItsUrl() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftbenefitsActivity.class);
		intent.putExtra("", "http://localhost/gift");
		GiftbenefitsActivity page = Robolectric.buildActivity(GiftbenefitsActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals("http://localhost/gift", Shadows.shadowOf(web).getLastLoadedUrl());
	}
}
