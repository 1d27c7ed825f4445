// Stand-in for the Tencent map SDK: the options a marker is made from.
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

	LatLng position;
	String title;
	float anchorU;
	float anchorV;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
