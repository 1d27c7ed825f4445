// Stand-in for Fresco: a controller listener with empty answers; a subclass overrides onFinalImageSet and onFailure.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<INFO> {

	public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
	}

	public void onFailure(String id, Throwable throwable) {
	}
}
