// Stand-in for Fresco: builds an image request.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * setProgressiveRenderingEnabled ignores its flag in this stub, while Fresco's builder stores it
 * for the request.
 */
public class ImageRequestBuilder {

	private final Uri sourceUri;
	private ResizeOptions resizeOptions;
	private BasePostprocessor postprocessor;

	private ImageRequestBuilder(Uri sourceUri) {
		this.sourceUri = sourceUri;
	}

	public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
		return new ImageRequestBuilder(uri);
	}

	public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
		this.resizeOptions = resizeOptions;
		return this;
	}

	public ImageRequestBuilder setPostprocessor(BasePostprocessor postprocessor) {
		this.postprocessor = postprocessor;
		return this;
	}

	public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
		return this;
	}

	public ImageRequest build() {
		return new ImageRequest(sourceUri, resizeOptions, postprocessor);
	}
}
