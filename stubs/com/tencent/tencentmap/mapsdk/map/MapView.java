// Stand-in for the Tencent map SDK: a plain View (no map tiles) holding its map and its settings.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final TencentMap map = new TencentMap();
	private final UiSettings uiSettings = new UiSettings();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TencentMap getMap() {
		return map;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}
}
