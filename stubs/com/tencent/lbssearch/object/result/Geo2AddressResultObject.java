// Stand-in for the Tencent map search SDK: a reverse-geocoding answer (result null: no address found).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {

	public ReverseAddressResult result;

	/** The address found at a coordinate. */
	public static class ReverseAddressResult {
		public String address;
	}
}
