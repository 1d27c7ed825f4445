// Stand-in for the Tencent location SDK, ProGuard-renamed TencentLocation: a fix taken from Android's
// LocationManager, which carries coordinates but no place names (those are null).
package com.tencent.b.a;

import android.location.Location;

public class c {

	private final Location location;

	c(Location location) {
		this.location = location;
	}

	/** getLatitude */
	public double b() {
		return location.getLatitude();
	}

	/** getLongitude */
	public double c() {
		return location.getLongitude();
	}

	/** address */
	public String e() {
		return null;
	}

	/** place name */
	public String f() {
		return null;
	}

	/** city */
	public String g() {
		return null;
	}

	/** place name */
	public String h() {
		return null;
	}
}
