// Stand-in for Fresco: SimpleDraweeView is a plain ImageView; its image comes through its controller, which loads
// with universal-image-loader.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * setController starts the load at once, even for a view not on screen, while Fresco's view starts
 * it only once attached to a window.
 */
public class SimpleDraweeView extends ImageView {

	private DraweeController controller;

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraweeController getController() {
		return controller;
	}

	public void setController(DraweeController controller) {
		this.controller = controller;
		if (controller instanceof AbstractDraweeController) {
			((AbstractDraweeController) controller).attach(this);
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		setController(Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequest.fromUri(uri))
				.setOldController(getController()).build());
	}
}
