// Stand-in for Fresco: PipelineDraweeController, the controller the builder makes.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Adds nothing to AbstractDraweeController in this stub.
 */
public class PipelineDraweeController extends AbstractDraweeController {

	public PipelineDraweeController(ImageRequest imageRequest, ImageRequest lowResImageRequest, BaseControllerListener listener) {
		super(imageRequest, lowResImageRequest, listener);
	}
}
