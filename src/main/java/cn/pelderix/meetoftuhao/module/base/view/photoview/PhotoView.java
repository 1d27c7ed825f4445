package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可拖动、双击放大、单击回调的图片控件
 */
public class PhotoView extends ImageView {
	private PhotoViewHelper helper;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		helper = new PhotoViewHelper(this);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		helper.update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		helper.update();
	}

	public void setOnPhotoTapListener(PhotoViewHelper.OnPhotoTapListener listener) {
		helper.setOnPhotoTapListener(listener);
	}
}
