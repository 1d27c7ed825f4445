// Stand-in for Fresco, ProGuard-renamed PipelineDraweeControllerBuilder (real and renamed setters both).
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class c {

	private ImageRequest imageRequest;
	private ImageRequest lowResImageRequest;
	private BaseControllerListener listener;

	public c setControllerListener(BaseControllerListener listener) {
		this.listener = listener;
		return this;
	}

	/** setControllerListener */
	public c a(BaseControllerListener listener) {
		return setControllerListener(listener);
	}

	public c setImageRequest(ImageRequest imageRequest) {
		this.imageRequest = imageRequest;
		return this;
	}

	/** setImageRequest */
	public c b(ImageRequest imageRequest) {
		return setImageRequest(imageRequest);
	}

	public c setLowResImageRequest(ImageRequest lowResImageRequest) {
		this.lowResImageRequest = lowResImageRequest;
		return this;
	}

	/** setLowResImageRequest */
	public c c(ImageRequest lowResImageRequest) {
		return setLowResImageRequest(lowResImageRequest);
	}

	/** The old controller is only replaced here. */
	public c setOldController(DraweeController oldController) {
		return this;
	}

	/** setOldController */
	public c a(DraweeController oldController) {
		return setOldController(oldController);
	}

	public com.facebook.drawee.a.a build() {
		return new com.facebook.drawee.a.a(imageRequest, lowResImageRequest, listener);
	}

	/** build */
	public com.facebook.drawee.a.a j() {
		return build();
	}
}
