// Stand-in for the Tencent map SDK: the map's gesture and scale-bar settings.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

	private boolean zoomGesturesEnabled;
	private int scaleViewPosition;

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public void setScaleViewPosition(int position) {
		scaleViewPosition = position;
	}
}
