// Stand-in for the Tencent map SDK: the map's camera (centre, zoom) and its markers.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng center;
	private int zoom;

	public void setCenter(LatLng center) {
		this.center = center;
	}

	/**
	 * Moves the centre at once, with no animation, unlike the SDK.
	 */
	public void animateTo(LatLng center) {
		this.center = center;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}
}
