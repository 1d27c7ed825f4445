// Stand-in for Fresco: a postprocessor of the loaded bitmap; a subclass overrides getName and process.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

public abstract class BasePostprocessor {

	public String getName() {
		return null;
	}

	public void process(Bitmap bitmap) {
	}
}
