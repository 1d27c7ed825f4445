// Stand-in for Fresco: PipelineDraweeControllerBuilder.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * build always makes a new controller in this stub, whereas Fresco may reuse the controller passed
 * to setOldController.
 */
public class PipelineDraweeControllerBuilder {

	private ImageRequest imageRequest;
	private ImageRequest lowResImageRequest;
	private BaseControllerListener listener;

	public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener listener) {
		this.listener = listener;
		return this;
	}

	public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
		this.imageRequest = imageRequest;
		return this;
	}

	public PipelineDraweeControllerBuilder setLowResImageRequest(ImageRequest lowResImageRequest) {
		this.lowResImageRequest = lowResImageRequest;
		return this;
	}

	/** The old controller is only replaced here. */
	public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
		return this;
	}

	public PipelineDraweeController build() {
		return new PipelineDraweeController(imageRequest, lowResImageRequest, listener);
	}
}
