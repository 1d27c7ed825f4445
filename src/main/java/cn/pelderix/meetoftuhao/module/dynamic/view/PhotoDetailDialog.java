/*
 * Shows a set of pictures full-screen in a swipeable dialog and lets the caller delete the one on
 * screen. The caller builds the dialog, then calls showPictures, which inflates one page per
 * picture and hands the page list to PhotoPagerAdapter. When a page is shown, its image loads in
 * one of two ways. With loadLocal set, BitmapLoader loads the image path directly into the
 * PhotoView. Otherwise Fresco loads it, ImageLoadSubscriber scales the bitmap, and imageHandler
 * moves the result into the PhotoView. Delete posts message 115 with the current position to the
 * caller's handler, and dismiss clears the BitmapLoader cache.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewHelper;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.BitmapLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PhotoDetailDialog extends Dialog implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	/**
	 * Never null after showPictures, because a null list is replaced by an empty one; pages are
	 * matched to entries by index.
	 */
	private List<MultiPictureBean> pictures;// 图片数据源
	/**
	 * Starts as the index passed to showPictures and is then updated by onPageSelected, so a
	 * delete reports the page on screen.
	 */
	private int position;// 当前位置
	/**
	 * Reused across showPictures calls: cleared and refilled with exactly one page per picture, in
	 * the same order.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private PhotoPagerAdapter adapter;
	/**
	 * Chooses the loading path in instantiateItem: true reads image paths through BitmapLoader,
	 * false loads both the url and the path through Fresco.
	 */
	private boolean loadLocal = true;// 本地加载图片
	/**
	 * Caller's handler that receives the delete message; when it is null the delete button is
	 * hidden.
	 */
	private Handler handler;

	private HackyViewPager viewPager;
	private LinearLayout cancelLayout;
	private Button deleteButton;

	/**
	 * Full screen width but only as tall as its content needs; views are bound and listeners
	 * attached here, so showPictures can be called before show.
	 */
	public PhotoDetailDialog(Context context, Handler handler, boolean loadLocal) {
		super(context, R.style.Dialog);
		this.setContentView(R.layout.yh_dynamic_photo_detail_dialog);
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setWindowAnimations(R.style.photo_detail_dialog_style);// 设置弹出动画
		this.handler = handler;
		this.loadLocal = loadLocal;
		viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
		cancelLayout = (LinearLayout) findViewById(R.id.photo_detail_cancel);
		deleteButton = (Button) findViewById(R.id.photo_detail_del);
		viewPager.setOnPageChangeListener(this);
		cancelLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		if (this.handler == null) {
			deleteButton.setVisibility(View.GONE);
		}
	}

	public void showPictures(int position, List<MultiPictureBean> pictures) {
		// A null list yields zero pages rather than a crash when the pages are built.
		this.pictures = (pictures == null ? new ArrayList<MultiPictureBean>()
				: pictures);
		this.position = position;
		populatePages();
	}

	/**
	 * Builds a fresh adapter each time, so a second showPictures call replaces all earlier pages
	 * instead of appending to them.
	 */
	private void populatePages() {
		pageViews.clear();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < pictures.size(); i++) {
			View pageView = inflater.inflate(
					R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(pageView);
		}
		// Keeps one page on each side of the current one attached; pages further away go through
		// destroyItem but stay in pageViews, so revisiting them runs instantiateItem and reloads
		// the image.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		adapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
	}

	/**
	 * The page views double as the adapter's keys: instantiateItem returns the view itself, which
	 * is why isViewFromObject compares by identity.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		private List<View> views;// 容器

		public PhotoPagerAdapter(List<View> views) {
			this.views = (views == null ? new ArrayList<View>() : views);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;// 判断相等
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object o) {
			container.removeView((View) o);// 从容器中清除view
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			System.out.println(StringHelper.lookup("") + position);
			// Reuses the view inflated in populatePages for this index instead of inflating on
			// demand.
			View view = views.get(position);
			final ImageView loadingView = (ImageView) view
					.findViewById(R.id.yh_user_photo_detail_item_loading);
			PhotoView imageView = (PhotoView) view
					.findViewById(R.id.yh_user_photo_detail_item_img);
			SimpleDraweeView sdvPhotoView = (SimpleDraweeView) view
					.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// A single tap anywhere on the photo closes the whole dialog.
			imageView.setOnPhotoTapListener(new PhotoViewHelper.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					PhotoDetailDialog.this.dismiss();// 点击图片关闭对话框
				}
			});
			if (loadLocal) {
				// Default cap is two thirds of the screen, divided before multiplying; for a
				// 1080x1920 screen, 1080/3*2 = 720 and 1920/3*2 = 1280.
				int maxWidth = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int maxHeight = MyApplication.deviceInfo.screenHeight / 3 * 2;
				BitmapFactory.Options option = BitmapUtils
						.getImageOptions(pictures.get(position).getImagePath());
				// Only when the stored file exceeds maxImageSize on some side is the cap on its
				// longer side raised to that limit; a landscape image raises maxWidth and leaves
				// maxHeight at 1280.
				if (option != null
						&& (option.outWidth > MyApplication.deviceInfo.maxImageSize || option.outHeight > MyApplication.deviceInfo.maxImageSize)) {
					if (option.outWidth > option.outHeight) {
						maxWidth = MyApplication.deviceInfo.maxImageSize;
					} else {
						maxHeight = MyApplication.deviceInfo.maxImageSize;
					}
				}
				new BitmapLoader(pictures.get(position).getImagePath(), StringHelper
						.lookup(""), loadingView).load(imageView,
						maxWidth, maxHeight);
			} else {
				sdvPhotoView.setVisibility(View.VISIBLE);
				// The url gives the low-resolution image shown first; the path gives the main
				// request, which is decoded at half the screen size and passed through
				// ImageLoadSubscriber.
				Uri uri = Uri
						.parse(AppHelper.sanitizeScheme(pictures.get(position)
								.getImageUrl()));
				Uri higherUri = Uri
						.parse(AppHelper.sanitizeScheme(pictures.get(position)
								.getImagePath()));
				ImageRequest imageRequest = ImageRequestBuilder
						.newBuilderWithSource(higherUri)
						.setResizeOptions(new ResizeOptions(
								MyApplication.deviceInfo.screenWidth / 2,
								MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new ImageLoadSubscriber(imageView, sdvPhotoView,
								loadingView)).build();

				DraweeController controller = Fresco
						.newDraweeControllerBuilder()
						.setControllerListener(new ImageControllerListener(loadingView,
								sdvPhotoView, uri, imageView))
						.setLowResImageRequest(ImageRequest.fromUri(uri)).setImageRequest(imageRequest)
						.setOldController(sdvPhotoView.getController()).build();
				sdvPhotoView.setController(controller);
			}
			container.addView(view);
			return view;
		}

		/**
		 * Fresco postprocessor that takes the decoded bitmap, computes the same size caps as the
		 * local path, and posts a scaled copy to imageHandler. The Fresco image is not changed
		 * here.
		 */
		class ImageLoadSubscriber extends BasePostprocessor {

			private PhotoView photoView;
			private SimpleDraweeView simpleView;
			private ImageView loadingView;

			public ImageLoadSubscriber(PhotoView photoView,
					SimpleDraweeView simpleView, ImageView loadingView) {
				this.photoView = photoView;
				this.simpleView = simpleView;
				this.loadingView = loadingView;
			}

			@Override
			public String getName() {
				return StringHelper.lookup("");
			}

			@Override
			public void process(Bitmap bitmap) {
				int maxWidth = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int maxHeight = MyApplication.deviceInfo.screenHeight / 3 * 2;
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize
						|| bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						maxWidth = MyApplication.deviceInfo.maxImageSize;
					} else {
						maxHeight = MyApplication.deviceInfo.maxImageSize;
					}
				}
				Bitmap bitmapTemp = BitmapUtils.scaleBitmap(bitmap, maxWidth,
						maxHeight);
				// The four objects travel together in one map so a single message carries
				// everything the UI side needs.
				ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<String, Object>();
				data.put(StringHelper.lookup(""), photoView);
				data.put(StringHelper.lookup(""), bitmapTemp);
				data.put(StringHelper.lookup(""), simpleView);
				data.put(StringHelper.lookup(""), loadingView);
				// Message 100 is the only case imageHandler handles; the update happens on the
				// thread that owns imageHandler.
				imageHandler.obtainMessage(100, data).sendToTarget();
			}

		}

		/**
		 * Drives the loading animation and, if the main request fails, retries with the url that
		 * served as the low-resolution image.
		 */
		class ImageControllerListener extends BaseControllerListener<
				ImageInfo> {

			private ImageView loadingView;
			private SimpleDraweeView simpleView;
			private Uri uri;
			private PhotoView photoView;
			private AnimationDrawable animation;

			public ImageControllerListener(ImageView loadingView,
					SimpleDraweeView simpleView, Uri uri, PhotoView photoView) {
				this.loadingView = loadingView;
				this.simpleView = simpleView;
				this.uri = uri;
				this.photoView = photoView;
				// The loading view's drawable must be an AnimationDrawable or this cast fails; the
				// animation starts only if the spinner is visible.
				animation = (AnimationDrawable) loadingView.getDrawable();
				if (loadingView.getVisibility() == View.VISIBLE) {
					animation.start();
				}
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo,
					Animatable animatable) {
				animation.stop();
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				animation.stop();
				loadingView.setVisibility(View.GONE);
				// The retry reuses the same half-screen resize and postprocessor, so a successful
				// fallback still reaches the PhotoView through imageHandler.
				ImageRequest imageRequest = ImageRequestBuilder
						.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(
								MyApplication.deviceInfo.screenWidth / 2,
								MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new ImageLoadSubscriber(photoView, simpleView,
								loadingView)).build();
				DraweeController controller = Fresco
						.newDraweeControllerBuilder().setImageRequest(imageRequest)
						.setOldController(simpleView.getController()).build();
				simpleView.setController(controller);
			}

		}

		/**
		 * Created with the no-argument constructor, so it runs on the looper of the thread that
		 * built the adapter.
		 */
		private Handler imageHandler = new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					ConcurrentHashMap<String, Object> data = (ConcurrentHashMap<String, Object>) msg.obj;
					if (data != null) {
						PhotoView photoView = (PhotoView) data
								.get(StringHelper.lookup(""));
						Bitmap bitmap = (Bitmap) data.get(StringHelper.lookup(""));
						// The drawee is hidden only after the PhotoView has a bitmap, so the page
						// never goes blank while it swaps.
						if (photoView != null && bitmap != null) {
							photoView.setImageBitmap(bitmap);
							SimpleDraweeView simpleView = (SimpleDraweeView) data
									.get(StringHelper.lookup(""));
							if (simpleView != null) {
								simpleView.setImageBitmap(null);
								simpleView.setVisibility(View.GONE);
							}
						}
						// The spinner is stopped whether or not a bitmap arrived.
						ImageView loadingView = (ImageView) data
								.get(StringHelper.lookup(""));
						if (loadingView != null) {
							AnimationDrawable animation = (AnimationDrawable) loadingView
									.getDrawable();
							animation.stop();
							loadingView.setVisibility(View.GONE);
						}
					}
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo_detail_cancel:
			this.dismiss();
			break;
		case R.id.photo_detail_del:
			if (handler != null) {
				// Both arg1 and arg2 carry the current page index; the dialog closes afterwards
				// even when no handler is set.
				handler.obtainMessage(115, position, position).sendToTarget();
			}
			this.dismiss();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
		if (viewPager != null) {
			// Redraws the pager on every scroll frame while a swipe is in progress.
			viewPager.invalidate();
		}
	}

	@Override
	public void onPageSelected(int i) {
		this.position = i;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clears BitmapLoader's cache whenever the dialog closes, by any route.
		BitmapLoader.clearCache();
	}

}
