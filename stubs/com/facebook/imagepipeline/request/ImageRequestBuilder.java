// Stand-in for Fresco: builds an image request (real and ProGuard-renamed setters both).
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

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

	/** newBuilderWithSource */
	public static ImageRequestBuilder a(Uri uri) {
		return newBuilderWithSource(uri);
	}

	public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
		this.resizeOptions = resizeOptions;
		return this;
	}

	/** setResizeOptions */
	public ImageRequestBuilder a(ResizeOptions resizeOptions) {
		return setResizeOptions(resizeOptions);
	}

	public ImageRequestBuilder setPostprocessor(BasePostprocessor postprocessor) {
		this.postprocessor = postprocessor;
		return this;
	}

	/** setPostprocessor */
	public ImageRequestBuilder a(BasePostprocessor postprocessor) {
		return setPostprocessor(postprocessor);
	}

	/** setProgressiveRenderingEnabled */
	public ImageRequestBuilder a(boolean enabled) {
		return this;
	}

	public ImageRequest build() {
		return new ImageRequest(sourceUri, resizeOptions, postprocessor);
	}

	/** build */
	public ImageRequest l() {
		return build();
	}
}
