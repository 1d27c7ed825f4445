// Stand-in for Fresco, ProGuard-renamed ResizeOptions: the same type under its renamed name.
package com.facebook.imagepipeline.common;

public class c extends ResizeOptions {

	public c(int width, int height) {
		super(width, height);
	}
}
