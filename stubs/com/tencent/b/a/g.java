// Stand-in for the Tencent location SDK, ProGuard-renamed TencentLocationRequest.
package com.tencent.b.a;

public class g {

	private long interval;
	private int requestLevel;

	/** create */
	public static g a() {
		return new g();
	}

	/** setInterval */
	public g a(long interval) {
		this.interval = interval;
		return this;
	}

	/** setRequestLevel */
	public g a(int requestLevel) {
		this.requestLevel = requestLevel;
		return this;
	}
}
