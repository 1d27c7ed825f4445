// Stand-in for the Tencent map search SDK: a reverse-geocoding request.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {

	private Location location;

	public Geo2AddressParam location(Location location) {
		this.location = location;
		return this;
	}
}
