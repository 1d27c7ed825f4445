/*
 * Shows one image full screen. It reads a thumbnail URI, a full-size URI and a text extra from the
 * launching intent, then loads the image through Fresco into a SimpleDraweeView while a frame
 * animation plays. A postprocessor on each request scales the decoded bitmap and posts it to the
 * main-thread handler. The handler moves the bitmap into the zoomable PhotoView, hides the drawee
 * and stops the animation. Tapping the photo closes the activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 图片详情显示类
 *
 */
public class ImageDetailActivity extends BaseActivity {

	private PhotoView photoView;
	//使用facebook的image
	private SimpleDraweeView thumbView;
	private ImageView loadingView;

	private AnimationDrawable loadingAnim;
	
	private Uri thumbUri;
	private Uri fullUri;
	private String extraText;

	/**
	 * Receives what 100 from BitmapLoadListener.process, which Fresco runs off the main thread.
	 * The handler is created with the activity on the main thread, so the view changes run there.
	 * A null bitmap still stops the animation but leaves the drawee showing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			//更新图片
			switch (msg.what) {
			case 100:
				Bitmap bmp = (Bitmap) msg.obj;
				if(bmp != null) {
					photoView.setImageBitmap(bmp);
					thumbView.setImageBitmap(null);
					thumbView.setVisibility(View.GONE);
				}
				//隐藏加载动画
				loadingAnim.stop();
				loadingView.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views. The window is then sized -1
		// x -1, the MATCH_PARENT value, so it fills the screen.
		setContentView(R.layout.image_detail);
		//全屏显示
		getWindow().setLayout(-1,-1);
		getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);

		thumbUri = getIntent().getParcelableExtra(StringHelper.decode(""));
		fullUri = getIntent().getParcelableExtra(StringHelper.decode(""));
		extraText =getIntent().getStringExtra(StringHelper.decode(""));

		//更新图片
		initViews();
		// Must follow initViews, because loadImage reads the drawable of loadingView.
		loadImage();
	}

	private void initViews() {
		loadingView = (ImageView) findViewById(R.id.image_detail_loading);
		photoView = (PhotoView) findViewById(R.id.image_detail_img);
		thumbView = (SimpleDraweeView) findViewById(R.id.image_detail_sdvimg);
		thumbView.setVisibility(View.VISIBLE);

		//设置监听
		photoView.setOnPhotoTapListener(new PhotoViewHelper.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}

	private void loadImage() {
		// The loading view's drawable in the layout must be an AnimationDrawable, or this cast
		// throws.
		loadingAnim = (AnimationDrawable) loadingView.getDrawable();
		loadingAnim.start();

		// When both URIs are present they are combined with a failure fallback. Otherwise
		// whichever one exists is loaded alone, and with neither a toast is shown and the activity
		// closes.
		if(thumbUri != null && fullUri != null) {
			loadWithFullUri();
		} else if(thumbUri != null){
			loadFromUri(thumbUri);
		} else if(fullUri != null){
			loadFromUri(fullUri);
		} else {
			showToast(StringHelper.decode(""));
			finish();
		}
	}

	/**
	 * 从两个图片的URL加载图片
	 * 
	 */
	private void loadWithFullUri() {
		// Asks Fresco to decode at about half the screen size (1080x1920 gives 540x960). The
		// controller gets fullReq as its low-res request and this request as its final one. The
		// listener stops the animation on success and falls back to fullUri on failure.
		ImageRequest lowReq = ImageRequestBuilder.newBuilderWithSource(thumbUri).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2)).setPostprocessor(new BitmapLoadListener()).build();
		ImageRequest fullReq = ImageRequest.fromUri(fullUri);

		com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(new ImageLoadListener()).setLowResImageRequest(fullReq).setImageRequest(lowReq).setOldController(thumbView.getController()).build();
		thumbView.setController(controller);
	}

	/**
	 * 加载指定URI的图片
	 * 
	 */
	private void loadFromUri(Uri uri) {
		// The same resized and postprocessed request as in loadWithFullUri, but with no controller
		// listener, so a failure here is not retried.
		ImageRequest lowReq = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2)).setPostprocessor(new BitmapLoadListener()).build();
		com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(lowReq).setOldController(thumbView.getController()).build();
		thumbView.setController(controller);
	}

	class BitmapLoadListener extends com.facebook.imagepipeline.request.BasePostprocessor {
		@Override
		public String getName() {
			return StringHelper.decode("");
		}
		
		@Override
		public void process(Bitmap bitmap) {
			// The integer division runs first. A width of 1080 gives 1080/3*2 = 720, while 1000
			// gives 333*2 = 666.
			bitmap = frame.image.BitmapUtils.scaleBitmap(bitmap, MyApplication.deviceInfo.width / 3 * 2, MyApplication.deviceInfo.height / 3 * 2);
			Message msg = handler.obtainMessage(100, bitmap);
			msg.sendToTarget();
		}
	}

	class ImageLoadListener extends com.facebook.drawee.controller.BaseControllerListener<ImageInfo> {

		@Override
		public void onFinalImageSet(String arg0, ImageInfo arg1, Animatable arg2) {
			loadingAnim.stop();
			loadingView.setVisibility(View.GONE);
		}
		@Override
		public void onFailure(String id, Throwable e) {
			//加载失败，重新加载
			loadingAnim.stop();
			loadingView.setVisibility(View.GONE);
			// Only attached in loadWithFullUri, where fullUri is known to be non-null. The retry
			// has no listener, so a second failure cannot loop.
			loadFromUri(fullUri);
		}
	}
}
