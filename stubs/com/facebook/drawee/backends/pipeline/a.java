// Stand-in for Fresco, ProGuard-renamed Fresco entry class.
package com.facebook.drawee.backends.pipeline;

public class a {

	/** newDraweeControllerBuilder */
	public static c a() {
		return Fresco.newDraweeControllerBuilder();
	}
}
