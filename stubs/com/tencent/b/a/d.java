// Stand-in for the Tencent location SDK, ProGuard-renamed TencentLocationListener.
package com.tencent.b.a;

public interface d {

	/** onLocationChanged: error 0 = a fix */
	void a(c location, int error, String reason);

	/** onStatusUpdate */
	void a(String name, int status, String desc);
}
