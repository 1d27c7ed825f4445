// Stand-in for Fresco: a controller loads its image request through universal-image-loader (resized as the
// request asks, run through the request's postprocessor), shows it in the view it is set on, and tells its
// listener (on the main thread) of the final image or of the failure; an empty source loads nothing and fails;
// no source at all clears the view.
package com.facebook.drawee.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractDraweeController implements DraweeController {

	private static final AtomicInteger nextId = new AtomicInteger();

	private final String id = String.valueOf(nextId.incrementAndGet());
	private final ImageRequest imageRequest;
	private final ImageRequest lowResImageRequest;
	private final BaseControllerListener listener;

	protected AbstractDraweeController(ImageRequest imageRequest, ImageRequest lowResImageRequest,
			BaseControllerListener listener) {
		this.imageRequest = imageRequest;
		this.lowResImageRequest = lowResImageRequest;
		this.listener = listener;
	}

	/** Loads the image into the view this controller has been set on. */
	public void attach(final SimpleDraweeView view) {
		final ImageRequest request = imageRequest != null ? imageRequest : lowResImageRequest;
		if (request == null || request.getSourceUri() == null) {
			view.setImageDrawable(null);
			return;
		}
		ImageSize size = null;
		if (request.getResizeOptions() != null) {
			size = new ImageSize(request.getResizeOptions().width, request.getResizeOptions().height);
		}
		ImageLoader.getInstance().loadImage(request.getSourceUri().toString(), size, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View unused, final Bitmap bitmap) {
				post(new Runnable() {
					@Override
					public void run() {
						if (bitmap == null) {
							failed(view, null);
						} else {
							show(view, request, bitmap);
						}
					}
				});
			}

			@Override
			public void onLoadingFailed(String imageUri, View unused, final FailReason failReason) {
				post(new Runnable() {
					@Override
					public void run() {
						failed(view, failReason.getCause());
					}
				});
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void show(SimpleDraweeView view, ImageRequest request, Bitmap bitmap) {
		if (view.getController() != this) {
			return;
		}
		Bitmap shown = bitmap;
		if (request.getPostprocessor() != null) {
			shown = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			request.getPostprocessor().process(shown);
		}
		view.setImageBitmap(shown);
		if (listener != null) {
			listener.onFinalImageSet(id, new LoadedImage(shown), null);
		}
	}

	private void failed(SimpleDraweeView view, Throwable cause) {
		if (view.getController() == this && listener != null) {
			listener.onFailure(id, cause);
		}
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** What a listener is told of the image shown. */
	private static class LoadedImage implements ImageInfo {
		final int width;
		final int height;

		LoadedImage(Bitmap bitmap) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
	}
}
