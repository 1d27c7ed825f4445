// Stand-in for the Tencent map SDK: a marker icon.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
