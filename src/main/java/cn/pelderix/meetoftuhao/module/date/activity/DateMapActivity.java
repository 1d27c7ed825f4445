/*
 * Shows one place on a Tencent map. Coordinates, title, address and marker title are read from the
 * intent extras. The map is centred on the point at zoom 15 with a marker whose info window is
 * opened. The address line comes from the extra when it is non-empty; otherwise a reverse-geocode
 * request fills it in when the reply arrives.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

/**
 * 约会地图查看
 */
public class DateMapActivity extends MapActivity {

	private LinearLayout backButtonLayout; // 左上角返回按钮布局
	private TextView titleText; // 标题
	private MapView mapView; // 地图组件
	private TextView addressText; // 地址
	/**
	 * Filled from getDoubleExtra, which returns a primitive, so these are never null here and a
	 * missing extra gives 0.
	 */
	private Double longitude; // 经度
	private Double latitude; // 纬度
	private String title; // 标题
	private String address; // 地址
	private String markerTitle; // 标注标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_datemap);
		
		// A missing extra defaults to 0, placing the point at latitude 0, longitude 0.
		longitude = getIntent().getDoubleExtra(StringHelper.lookup(""), 0);
		latitude = getIntent().getDoubleExtra(StringHelper.lookup(""), 0);
		title = getIntent().getStringExtra(StringHelper.lookup(""));
		address = getIntent().getStringExtra(StringHelper.lookup(""));
		markerTitle = getIntent().getStringExtra(StringHelper.lookup(""));
		
		// Must run before showLocation, which writes into these views.
		initViews();
		showLocation();
	}
	
	private void initViews() {
		backButtonLayout = (LinearLayout) findViewById(R.id.date_datemap_back_ly);
		titleText = (TextView) findViewById(R.id.yh_map_prompt_top_tx);
		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		addressText = (TextView) findViewById(R.id.yh_date_datemap_addr_tx);
		
		backButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void showLocation() {
		titleText.setText(title);
		
		// TextUtils.isEmpty treats null and "" alike, so either one triggers a reverse geocode.
		if(!TextUtils.isEmpty(address)) {
			addressText.setText(address);
		} else {
			reverseGeocode();
		}
		
		// LatLng takes latitude first, the reverse of the stored field order.
		LatLng latLng = new LatLng(latitude, longitude);
		mapView.getUiSettings().setZoomGesturesEnabled(true);
		TencentMap tencentMap = mapView.getMap();
		tencentMap.setCenter(latLng);
		tencentMap.setZoom(15);
		// Anchor 0.5, 0.5 centres the marker icon on the point.
		Marker marker = tencentMap.addMarker(new MarkerOptions()
				.position(latLng)
				.title(markerTitle)
				.anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.defaultMarker()));
		marker.showInfoWindow();
	}

	private void reverseGeocode() {
		if (latitude == null || longitude == null) {
			return;
		}

		// The search Location builder takes floats, so the coordinates lose some precision here.
		float latitudeF = latitude.floatValue();
		float longitudeF = longitude.floatValue();
		TencentSearch tencentSearch = new TencentSearch(this);
		Geo2AddressParam geo2AddressParam = new Geo2AddressParam().location(new Location().lat(latitudeF).lng(longitudeF));
		tencentSearch.geo2address(geo2AddressParam, new HttpResponseListener() {
			// On failure the address text is left as it was.
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
				// The result is checked for null at each level before the address is written into
				// the text view.
				if (arg2 != null) {
					// 逆地址解析
					Geo2AddressResultObject obj = (Geo2AddressResultObject) arg2;
					if (obj.result != null) {
						addressText.setText(obj.result.address);
					}
				}
			}
		});
	}
}
