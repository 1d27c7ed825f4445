/*
 * Lets the user pick a place on a map and hands it back to the caller as an activity result.
 * Location updates run between onResume and onPause, and the first good fix centres the single
 * marker and starts several nearby keyword searches that fill the around list. The search panel
 * runs a keyword search limited to the located city. Network callbacks post message codes to one
 * handler, which updates progress bars and adapters. Both adapters share that handler, and
 * SHOW_POI and LAYOUT_FULL_SCREEN, which carry a chosen result in msg.obj, are not sent anywhere
 * in this class.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.date.adapter.SearchResultAdapter;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SearchParam.Nearby;
import com.tencent.lbssearch.object.param.SearchParam.Region;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.storage.Logger;

import java.util.Vector;

import org.apache.http.Header;

/**
 * @detail 地图页
 */
public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements TencentLocationListener {
	private MapView mapView;
	/**
	 * Last successful fix; stays null until the first one, so moveToMyLocation does nothing before
	 * that.
	 */
	private TencentLocation locator;
	private TencentMap tencentMap;
	private TencentLocationManager locationManager;
	/**
	 * Created on first use in searchAndCollect and reused by every nearby search; doSearch builds
	 * its own instance instead.
	 */
	private TencentSearch tencentSearch = null;
	private ListView aroundListView;
	private ListView searchListView;
	private ImageView backButton;
	private LinearLayout okLayout;
	private LinearLayout searchPanel;
	private ImageView searchBackButton;
	private LinearLayout searchCancelLayout;
	private LinearLayout searchConfirmLayout;
	private Button searchCancelButton;
	private Button searchConfirmButton;
	private EditText searchEditText;
	private ImageView locateButton;
	private ProgressBar aroundProgressBar;
	private ProgressBar searchProgressBar;
	private LinearLayout searchLayout;
	/**
	 * Backs aroundAdapter; nearby results are appended and LAYOUT_FULL_SCREEN picks are inserted
	 * at index 0, and nothing here clears it.
	 */
	private Vector<SearchResultData> aroundResults = new Vector<SearchResultData>();
	/**
	 * Backs searchAdapter; emptied by SEARCHING_FOR_POI before each keyword search and refilled by
	 * its callback.
	 */
	private Vector<SearchResultData> searchResults = new Vector<SearchResultData>();
	private SearchResultAdapter aroundAdapter;
	private SearchResultAdapter searchAdapter;
	/**
	 * Static, so onCreate resets it to null; while it is null the OK button does nothing.
	 */
	public static SearchResultData selectedPoi;
	/**
	 * The one marker on the map; showMarker moves and retitles it rather than adding new markers.
	 */
	private Marker marker;
	/**
	 * Lets only the first fix centre the map and trigger the nearby search; later fixes just
	 * refresh locator and city.
	 */
	private boolean firstLocate = true;
	/**
	 * City of the latest fix that had one; doSearch refuses to search while it is null.
	 */
	private String city;

	/**
	 * Codes dispatched by handler; their values only need to differ from each other.
	 */
	private static final int LOAD_AROUND_FINISHED = 111;
	private static final int SEARCH_POI_FINISHED = 222;
	private static final int SHOW_POI = 33;
	private static final int LAYOUT_FULL_SCREEN = 34;
	private static final int SEARCHING_FOR_POI = 223;
	private static final int NEED_LOCATION = 333;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_map);

		// Clears any pick left over from an earlier instance, so OK cannot return a stale place.
		selectedPoi = null;
		backButton = (ImageView) findViewById(R.id.date_map_back_img);
		backButton.setOnClickListener(clickListener);
		okLayout = (LinearLayout) findViewById(R.id.date_map_ok_ly);
		okLayout.setOnClickListener(clickListener);
		aroundProgressBar = (ProgressBar) findViewById(R.id.date_map_around_pb);
		searchProgressBar = (ProgressBar) findViewById(R.id.date_map_search_pb);
		searchPanel = (LinearLayout) findViewById(R.id.date_map_searchpage_ly);
		searchBackButton = (ImageView) findViewById(R.id.date_map_searchpage_back_img);
		searchBackButton.setOnClickListener(clickListener);
		searchCancelLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_cancel_ly);
		searchCancelLayout.setOnClickListener(clickListener);
		searchConfirmLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_confirm_ly);
		searchConfirmLayout.setOnClickListener(clickListener);
		searchCancelButton = (Button) findViewById(R.id.date_map_searchpage_cancel_btn);
		searchCancelButton.setOnClickListener(clickListener);
		searchConfirmButton = (Button) findViewById(R.id.date_map_searchpage_confirm_btn);
		searchConfirmButton.setOnClickListener(clickListener);
		searchEditText = (EditText) findViewById(R.id.date_map_searchpage_et);
		locateButton = (ImageView) findViewById(R.id.date_map_melocation_img);
		locateButton.setOnClickListener(clickListener);
		searchLayout = (LinearLayout) findViewById(R.id.date_map_search_ly);
		searchLayout.setOnClickListener(clickListener);

		locationManager = TencentLocationManager.getInstance(this);
		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		aroundListView = (ListView) findViewById(R.id.date_map_around_listview);
		// Both adapters get the same handler and differ only in the last flag, true here and false
		// for the search list.
		aroundAdapter = new SearchResultAdapter(MapActivity.this,
				aroundResults, handler, true);
		aroundListView.setAdapter(aroundAdapter);
		searchListView = (ListView) findViewById(R.id.date_map_search_listview);
		searchAdapter = new SearchResultAdapter(MapActivity.this,
				searchResults, handler, false);
		searchListView.setAdapter(searchAdapter);

		UiSettings settings = mapView.getUiSettings();
		settings.setScaleViewPosition(1);
		settings.setZoomGesturesEnabled(true);

		tencentMap = mapView.getMap();
		// Created once with a centre anchor, so the marker image sits centred on each point it is
		// moved to.
		marker = tencentMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.defaultMarker()));
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_map_back_img:
				finish();
				break;
			case R.id.date_map_search_ly:
				searchPanel.setVisibility(View.VISIBLE);
				searchEditText.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(StringHelper.lookup(""));
				inputMethodManager.showSoftInput(searchEditText,
						InputMethodManager.SHOW_FORCED);

				break;
			case R.id.date_map_melocation_img:
				moveToMyLocation();
				break;
			case R.id.date_map_ok_ly:
				// The result intent carries three extras: the title, then latitude and longitude
				// converted to strings.
				if (selectedPoi != null) {
					Intent intent = new Intent();
					intent.putExtra(StringHelper.lookup(""),
							selectedPoi.title);
					intent.putExtra(StringHelper.lookup(""),
							String.valueOf(selectedPoi.location.lat));
					intent.putExtra(StringHelper.lookup(""),
							String.valueOf(selectedPoi.location.lng));
					setResult(RESULT_OK, intent);
					// 关闭掉这个Activity
					finish();
				}
				break;
			case R.id.date_map_searchpage_cancel_btn:
			case R.id.date_map_searchpage_cancel_ly:
				// Only clears the text; the panel stays open and the previous results stay listed.
				searchEditText.setText("");
				break;
			case R.id.date_map_searchpage_confirm_btn:
			case R.id.date_map_searchpage_confirm_ly:
				doSearch();
				break;
			case R.id.date_map_searchpage_back_img:
				searchPanel.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(StringHelper.lookup(""));
				imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Blank or whitespace-only input is ignored. Otherwise the keyboard is hidden, and the search
	 * either asks for a location first or queries the city for up to 40 results.
	 */
	void doSearch() {
		String searchString = searchEditText.getText().toString().trim();
		if (searchString.length() > 0) {
			InputMethodManager imm = getSystemService(InputMethodManager.class);
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			if (city == null) {
				// Without a city from a fix there is no region to bound the search, so only a
				// toast is shown.
				handler.sendEmptyMessage(NEED_LOCATION);
			} else {
				// Queued before the request starts so the handler clears old results and shows the
				// spinner.
				handler.sendEmptyMessage(SEARCHING_FOR_POI);
				TencentSearch search = new TencentSearch(MapActivity.this);
				// 在当前定位城市范围内搜索
				Region boundary = new Region().poi(city);
				// The first page (index 0) with up to 40 results, bounded by the city name from
				// the last fix.
				SearchParam param = new SearchParam().keyword(searchString)
						.boundary(boundary).page_index(0)
						.page_size(40);

				search.search(param, new HttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, BaseObject response) {
						SearchResultObject object = (SearchResultObject) response;
						if (object.data != null) {
							Logger.log("",	StringHelper.lookup("")
									+ object.data.size());
							for (SearchResultData data : object.data) {
								searchResults.add(data);
							}
						}
						// Posted even when data is null, and onFailure posts it too, so the
						// spinner is hidden and the empty-result toast can appear either way.
						handler.sendEmptyMessage(SEARCH_POI_FINISHED);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String str,
							Throwable throwable) {
						handler.sendEmptyMessage(SEARCH_POI_FINISHED);
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers for updates on every resume; onPause removes them again.
		startLocating();
	}

	private void startLocating() {
		TencentLocationRequest request = TencentLocationRequest.create();
		request.setInterval(0L);
		request.setRequestLevel(3);
		// This activity is the listener, so fixes arrive in onLocationChanged.
		locationManager.requestLocationUpdates(request, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLocating();
	}

	private void stopLocating() {
		// Stops callbacks while the activity is not in the foreground.
		locationManager.removeUpdates(this);
	}

	// 定位服务回调方法
	@Override
	public void onLocationChanged(TencentLocation location, int errCode, String reason) {
		// 定位成功
		if (errCode == 0) {
			// Fixes with a non-zero errCode are ignored, so locator keeps the last good one.
			locator = location;
			mapView.invalidate();
			// A fix without a city keeps the previous city instead of clearing it.
			if (locator.getCity() != null) {
				city = locator.getCity();
				Logger.log("",	StringHelper.lookup("")
						+ locator.getAddress());
				Logger.log(	StringHelper.lookup(""),
						locator.getLatitude() + StringHelper.lookup("")
								+ locator.getLongitude());
			}
			if (firstLocate) {
				moveToMyLocation();
				// The nearby search uses the first fix only, requesting page index 1.
				searchNearby(locator, 1);
				firstLocate = false;
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by each nearby search that returns data, so the list refreshes once per keyword
			// as results come in.
			case LOAD_AROUND_FINISHED:
				aroundProgressBar.setVisibility(View.GONE);
				aroundAdapter.notifyDataSetChanged();
				break;
			case SEARCH_POI_FINISHED:
				// Toast when the keyword search produced nothing, whether from no data or a
				// failure.
				if (searchResults.size() == 0) {
					Toast.makeText(MapActivity.this, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
				}
				searchProgressBar.setVisibility(View.GONE);
				searchAdapter.notifyDataSetChanged();
				break;
			case SEARCHING_FOR_POI:
				searchProgressBar.setVisibility(View.VISIBLE);
				searchResults.clear();
				searchAdapter.notifyDataSetChanged();
				break;
			case NEED_LOCATION:
				Toast.makeText(MapActivity.this, StringHelper.lookup(""), Toast.LENGTH_SHORT)
						.show();
				break;
			// Closes the search panel, puts the pick at the top of the around list and moves the
			// marker to it.
			case LAYOUT_FULL_SCREEN:
				searchPanel.setVisibility(View.GONE);
				selectedPoi = (SearchResultData) msg.obj;
				aroundResults.add(0, selectedPoi);
				showPoi(selectedPoi);
				aroundAdapter.notifyDataSetChanged();
				break;
			case SHOW_POI:
				// Selects and shows a result without changing either list; the notify lets the
				// around list redraw.
				selectedPoi = (SearchResultData) msg.obj;
				showPoi(selectedPoi);
				aroundAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public void onStatusUpdate(String arg0, int arg1, String arg2) {
		// 定位状态改变
	}

	private void showPoi(SearchResultData info) {
		// A null pick leaves the marker where it is.
		if (info == null) {
			return;
		}

		showMarker(new LatLng(info.location.lat, info.location.lng),
				info.title);
	}

	private void moveToMyLocation() {
		if (locator != null) {
			// Marks the current fix with a fixed looked-up title.
			showMarker(new LatLng(locator.getLatitude(), locator.getLongitude()),
					StringHelper.lookup(""));
		}
	}

	// 显示POI信息，并使用marker进行标记
	private void showMarker(LatLng latLng, String titlt) {
		// 地图移动至标注点中心
		tencentMap.animateTo(latLng);
		// Resets the zoom to 15 on every call, whatever the user had zoomed to.
		tencentMap.setZoom(15);
		marker.setPosition(latLng);
		marker.setTitle(titlt);
		// Calls showInfoWindow only when the window is not already shown.
		if (!marker.isInfoWindowShown()) {
			marker.showInfoWindow();
		}
	}

	/**
	 * Searches a 500 m circle around the fix with seven keywords. One SearchParam is reused, with
	 * keyword and page size set before each call. Page sizes are 3+3+5+10+10+5+2, so at most 38
	 * results per page.
	 */
	private void searchNearby(TencentLocation locator, int page) {
		Location location = new Location()
				.lat((float) locator.getLatitude())
				.lng((float) locator.getLongitude());
		// 搜索半径
		int distance = 500;
		Nearby boundary = new Nearby().point(location).r(distance);
		SearchParam param = new SearchParam().boundary(boundary).page_index(
				page);
		searchAndCollect(param.keyword(StringHelper.lookup(""))
				.page_size(3));
		searchAndCollect(param.keyword(StringHelper.lookup(""))
				.page_size(3));
		searchAndCollect(param.keyword(StringHelper.lookup(""))
				.page_size(5));
		searchAndCollect(param.keyword(StringHelper.lookup(""))
				.page_size(10));
		searchAndCollect(param.keyword(StringHelper.lookup(""))
				.page_size(10));
		searchAndCollect(param.keyword(StringHelper.lookup(""))
				.page_size(5));
		searchAndCollect(param.keyword(StringHelper.lookup(""))
				.page_size(2));
	}

	private void searchAndCollect(SearchParam param) {
		// Created lazily so all nearby searches share one client.
		if (tencentSearch == null) {
			tencentSearch = new TencentSearch(MapActivity.this);
		}
		tencentSearch.search(param, new HttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseObject response) {
				SearchResultObject object = (SearchResultObject) response;

				if (object.data != null) {
					for (SearchResultData data : object.data) {
						aroundResults.add(data);
					}
					// Failures and null data add nothing and send no message.
					handler.sendEmptyMessage(LOAD_AROUND_FINISHED);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String str,
					Throwable throwable) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the search panel visible only closes the panel and consumes the key; otherwise
		// it falls through to the default handling.
		boolean shouldExit = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (searchPanel.isShown()) {
				searchPanel.setVisibility(View.GONE);
				shouldExit = true;
				break;
			}
			// 搜索页未显示时交由默认处理
		default:
			shouldExit = super.onKeyDown(keyCode, event);
			break;
		}
		return shouldExit;
	}

}
