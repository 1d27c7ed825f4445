// Stand-in for Fresco, ProGuard-renamed PipelineDraweeController: the controller the builder makes.
package com.facebook.drawee.a;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.request.ImageRequest;

public class a extends AbstractDraweeController {

	public a(ImageRequest imageRequest, ImageRequest lowResImageRequest, BaseControllerListener listener) {
		super(imageRequest, lowResImageRequest, listener);
	}
}
