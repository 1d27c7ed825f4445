// Stand-in for the Tencent location SDK, TencentLocation: a fix taken from Android's LocationManager, which
// carries coordinates but no place names (those are null).
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocation {

	private final Location location;

	TencentLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public String getAddress() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}
}
