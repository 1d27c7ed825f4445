// Stand-in for the Tencent map SDK: a marker on the map, with its position, title and info-window state.
package com.tencent.mapsdk.raster.model;

public class Marker {

	private LatLng position;
	private String title;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
