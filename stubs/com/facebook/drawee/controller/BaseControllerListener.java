// Stand-in for Fresco: a controller listener with empty answers; a subclass overrides the real names
// (onFinalImageSet, onFailure) or the ProGuard-renamed ones (a(...)), and either is called.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<INFO> {

	public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
		a(id, imageInfo, animatable);
	}

	public void onFailure(String id, Throwable throwable) {
		a(id, throwable);
	}

	/** onFinalImageSet */
	public void a(String id, INFO imageInfo, Animatable animatable) {
	}

	/** onFailure */
	public void a(String id, Throwable throwable) {
	}
}
