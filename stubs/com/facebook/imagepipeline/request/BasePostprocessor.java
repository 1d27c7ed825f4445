// Stand-in for Fresco: a postprocessor of the loaded bitmap; a subclass overrides the real names
// (getName, process) or the ProGuard-renamed ones (a(), a(Bitmap)), and either is called.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

public abstract class BasePostprocessor {

	public String getName() {
		return a();
	}

	public void process(Bitmap bitmap) {
		a(bitmap);
	}

	/** getName */
	public String a() {
		return null;
	}

	/** process */
	public void a(Bitmap bitmap) {
	}
}
