// Stand-in for the Tencent location SDK: TencentLocationListener.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

	/** error 0 = a fix */
	void onLocationChanged(TencentLocation location, int error, String reason);

	void onStatusUpdate(String name, int status, String desc);
}
