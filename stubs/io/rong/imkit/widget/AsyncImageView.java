// Stand-in for the RongCloud IM kit: an ImageView loading its picture from a URL with universal-image-loader,
// or showing the given default resource when there is no URL.
package io.rong.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResource(String url, int defaultResId) {
		if (TextUtils.isEmpty(url)) {
			if (defaultResId != 0) {
				setImageResource(defaultResId);
			}
		} else {
			ImageLoader.getInstance().displayImage(url, this);
		}
	}
}
