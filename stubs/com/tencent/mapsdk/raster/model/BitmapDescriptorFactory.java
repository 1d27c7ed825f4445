// Stand-in for the Tencent map SDK: the factory of marker icons.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor();
	}
}
