// Stand-in for Fresco: the size a request asks its image to be decoded at.
package com.facebook.imagepipeline.common;

public class ResizeOptions {
	public final int width;
	public final int height;

	public ResizeOptions(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
