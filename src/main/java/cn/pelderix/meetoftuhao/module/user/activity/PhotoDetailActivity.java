/*
 * Shows a swipeable full-screen gallery of the Pic list passed in the launching intent, starting
 * at a given index, with a position counter, the praise and comment counts of the current picture,
 * and an optional delete button. Each page asks Fresco for the thumbnail as a low-res image and
 * the full image as the main one; a postprocessor scales the decoded bitmap and posts it through a
 * Handler to the page's PhotoView, which then replaces the drawee and the loading spinner. Tapping
 * praise or comment wraps the current picture in a one-item Dynamic list and opens
 * DynamicVideoPicDetailActivity, and the counts it returns are copied back onto matching pictures.
 * The back button, the back key and a successful delete each store the possibly changed list as
 * the activity result first.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.BitmapUtils;
import frame.storage.Logger;
import frame.upload.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so page changes refresh the counts and all four
 * clickable views are routed to onClick.
 */
public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private HackyViewPager viewPager;

	/**
	 * One inflated item view per picture, created up front; the adapter hands out these same views
	 * instead of inflating, so getCount always equals pics.size().
	 */
	private List<View> pageViews;
	private PhotoPagerAdapter adapter;
	private TextView topText;
	private LinearLayout backLayout;
	private List<Pic> pics;
	/**
	 * Position of the shown picture, updated in onPageSelected; the counter, the praise/comment
	 * target and the delete target all read it.
	 */
	private int currentIndex;
	private LinearLayout praiseLayout;
	private LinearLayout commentLayout;
	private TextView praiseNumText;
	private TextView commentNumText;
	private ImageView deleteButton;
	/**
	 * When false, initViews hides the delete button, so the delete branch of onClick cannot be
	 * reached.
	 */
	private boolean canDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_photo_detail_page);

		// pics must be non-null and currentIndex inside its range, since initPager and
		// refreshCounts dereference both right away.
		pics = (ArrayList<Pic>) getIntent().getSerializableExtra(StringHelper.lookup(""));
		currentIndex = getIntent().getIntExtra(StringHelper.lookup(""), 0);
		canDelete = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
		// canDelete has to be read before initViews, which hides the button from it, and views
		// must exist before bindClicks attaches listeners.
		initViews();
		bindClicks();

		initPager();

		refreshCounts();

	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_back_ly);
		topText = (TextView) findViewById(R.id.yh_user_photo_detail_top_tx);

		viewPager = (HackyViewPager) findViewById(R.id.yh_user_photo_detail_viewpager);

		praiseLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_praise_ly);
		commentLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_comment_ly);

		praiseNumText = (TextView) findViewById(R.id.yh_user_photo_detail_praise_num);
		commentNumText = (TextView) findViewById(R.id.yh_user_photo_detail_comment_num);
		deleteButton = (ImageView) findViewById(R.id.yh_user_photo_detail_del);
		if (!canDelete) {
			deleteButton.setVisibility(View.GONE);
		}
	}

	private void bindClicks() {
		backLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	private void initPager() {
		pageViews = new ArrayList<View>();
		LayoutInflater layoutInflater = getLayoutInflater();
		for (int i = 0; i < pics.size(); i++) {
			View view = layoutInflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(view);
		}
		// Only the neighbours of the current page stay attached; pages further away go through
		// destroyItem, but their views stay in pageViews and are reloaded when shown again.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);

		adapter = new PhotoPagerAdapter();
		viewPager.setAdapter(adapter);
		// The page-change listener is set after the initial selection, so onPageSelected does not
		// fire for it and onCreate calls refreshCounts itself.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(this);
	}

	private void refreshCounts() {
		// Shows the 1-based position, a separator and the total, so index 2 of 5 pictures shows 3
		// and 5.
		topText.setText((currentIndex + 1) + StringHelper.lookup("") + pics.size());
		praiseNumText.setText(String.valueOf(pics.get(currentIndex).getPraiseNum()));
		commentNumText.setText(String.valueOf(pics.get(currentIndex).getCommentNum()));
	}

	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is enough to match a page
			// to its key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			System.out.println(StringHelper.lookup("") + position);
			View view = null;
			view = pageViews.get(position);
			ImageView loadingView = (ImageView) view.findViewById(R.id.yh_user_photo_detail_item_loading);

			PhotoView photoView = (PhotoView) view.findViewById(R.id.yh_user_photo_detail_item_img);
			SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// Made visible again because an earlier handler pass may have hidden the drawee of
			// this reused view.
			draweeView.setVisibility(View.VISIBLE);

			// The thumbnail URI serves as the low-res request and is kept by the listener for the
			// fallback; the main request is resized to half the screen, so a 1080x1920 screen asks
			// for 540x960.
			Uri uri = Uri.parse(AppHelper.sanitizeScheme(pics.get(position).getThumbnailUrl()));
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppHelper.sanitizeScheme(pics.get(position).getImageUrl())))
					.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2))
					.setPostprocessor(new ThumbnailPostprocessor(photoView, draweeView, loadingView)).build();

			// Passing the drawee's old controller lets Fresco reuse it when a page view is
			// instantiated again.
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setControllerListener(new DraweeLoadListener(loadingView, draweeView, uri, photoView))
					.setLowResImageRequest(ImageRequest.fromUri(uri))
					.setImageRequest(imageRequest)
					.setOldController(draweeView.getController())
					.build();
			draweeView.setController(controller);

			container.addView(view);

			return view;
		}

		/**
		 * Stops and hides the spinner once the final image is set or the load fails; on failure it
		 * retries with the thumbnail URI as the main image, using the same resize and
		 * postprocessor.
		 */
		class DraweeLoadListener extends BaseControllerListener<ImageInfo> {

			private ImageView loadingView;
			private SimpleDraweeView draweeView;
			private Uri uri;
			private PhotoView photoView;
			private AnimationDrawable animation;

			public DraweeLoadListener(ImageView loadingView, SimpleDraweeView draweeView, Uri uri, PhotoView photoView) {
				this.loadingView = loadingView;
				this.draweeView = draweeView;
				this.uri = uri;
				this.photoView = photoView;
				// The loading view's drawable must be an AnimationDrawable or this cast throws;
				// the animation starts only if the spinner is visible.
				this.animation = (AnimationDrawable) loadingView.getDrawable();
				if (loadingView.getVisibility() == View.VISIBLE) {
					animation.start();
				}
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
				animation.stop();
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				animation.stop();
				loadingView.setVisibility(View.GONE);

				// Fall back to loading the thumbnail as the main image
				ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2))
						.setPostprocessor(new ThumbnailPostprocessor(photoView, draweeView, loadingView)).build();

				// The fallback controller has no listener, so a second failure does not trigger
				// another retry.
				AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest(imageRequest)
						.setOldController(draweeView.getController())
						.build();
				draweeView.setController(controller);
			}

		}

		/**
		 * Runs on each decoded bitmap, from the main or the fallback request, computes bounds,
		 * scales a new bitmap and posts it with the page's views as message 100.
		 */
		class ThumbnailPostprocessor extends BasePostprocessor {

			private PhotoView photoView;
			private SimpleDraweeView draweeView;
			private ImageView loadingView;

			public ThumbnailPostprocessor(PhotoView photoView, SimpleDraweeView draweeView, ImageView loadingView) {
				this.photoView = photoView;
				this.draweeView = draweeView;
				this.loadingView = loadingView;
			}

			@Override
			public String getName() {
				return StringHelper.lookup("");
			}

			@Override
			public void process(Bitmap bitmap) {
				// Bounds default to two thirds of the screen; the division runs first, so a width
				// of 1000 gives 333 * 2 = 666.
				int maxWidth = MyApplication.deviceInfo.width / 3 * 2;
				int maxHeight = MyApplication.deviceInfo.height / 3 * 2;

				// 如果宽度或高度超过硬件允许返回的大小,那么等比例缩小
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxSize
						|| bitmap.getHeight() > MyApplication.deviceInfo.maxSize) {
					// Only the bound on the longer side is raised to maxSize: a 5000x3000 bitmap
					// sets maxWidth to maxSize and keeps maxHeight at two thirds of the screen
					// height.
					if (bitmap.getWidth() > bitmap.getHeight()) {
						maxWidth = MyApplication.deviceInfo.maxSize;
					} else {
						maxHeight = MyApplication.deviceInfo.maxSize;
					}
				}

				Bitmap newBitmap = BitmapUtils.scaleBitmap(bitmap, maxWidth, maxHeight);

				ConcurrentHashMap<String, Object> msg = new ConcurrentHashMap<String, Object>();
				msg.put(StringHelper.lookup(""), photoView);
				msg.put(StringHelper.lookup(""), newBitmap);
				msg.put(StringHelper.lookup(""), draweeView);
				msg.put(StringHelper.lookup(""), loadingView);
				// Fresco runs postprocessors off the main thread, so the views are handed to the
				// Handler rather than touched here.
				handler.obtainMessage(100, msg).sendToTarget();
			}

		}

		/**
		 * Created in onCreate's call chain, so it is bound to the main looper and its updates run
		 * on the UI thread.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 100:
						ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) msg.obj;
						if (map != null) {
							PhotoView photoView = (PhotoView) map.get(StringHelper.lookup(""));
							Bitmap newBitmap = (Bitmap) map.get(StringHelper.lookup(""));
							// The drawee is hidden only when a bitmap actually reached the
							// PhotoView; the spinner is stopped and hidden in either case.
							if (photoView != null && newBitmap != null) {
								photoView.setImageBitmap(newBitmap);

								SimpleDraweeView draweeView = (SimpleDraweeView) map.get(StringHelper
										.lookup(""));
								if (draweeView != null) {
									draweeView.setImageBitmap(null);
									draweeView.setVisibility(View.GONE);
								}
							}

							ImageView loadingView = (ImageView) map.get(StringHelper.lookup(""));
							if (loadingView != null) {
								((AnimationDrawable) loadingView.getDrawable()).stop();
								loadingView.setVisibility(View.GONE);
							}
						}
						break;
				}
			}
		};

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Redraws the pager on each scroll step.
		if (viewPager != null) {
			viewPager.invalidate();
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		currentIndex = arg0;
		refreshCounts();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_user_photo_detail_back_ly:
			checkDailyReset();
			finish();
			break;
		case R.id.yh_user_photo_detail_praise_ly:
		case R.id.yh_user_photo_detail_comment_ly:
			// Praise and comment open the same detail screen with a single Dynamic of type 1
			// holding just this picture.
			Pic pic = pics.get(currentIndex);

			List<Dynamic> mydynamics = new ArrayList<Dynamic>();
			Dynamic mydynamic = new Dynamic();
			mydynamic.setDynamicId(pic.getDynamicId());
			mydynamic.setId(pic.getId());
			mydynamic.setType(Integer.valueOf(1));
			mydynamic.setPicNum(1);
			mydynamic.setPraiseNum(pic.getPraiseNum());
			mydynamic.setCommentNum(pic.getCommentNum());
			ArrayList<MultiPictureBean> mutilist = new ArrayList<MultiPictureBean>();
			MultiPictureBean dymi = new MultiPictureBean();
			dymi.setImageUrl(pic.getImageUrl());
			dymi.setThumbnailUrl(pic.getThumbnailUrl());
			dymi.setPicType(pic.getPicType());
			mutilist.add(dymi);
			mydynamic.setPictures(mutilist);
			mydynamics.add(mydynamic);

			Intent intent = new Intent(getHostActivity(), DynamicVideoPicDetailActivity.class);
			intent.putExtra(StringHelper.lookup(""), (Serializable) mydynamics);
			intent.putExtra(StringHelper.lookup(""), 0);
			// 551 is the request code onActivityResult matches to copy back the counts.
			startActivityForResult(intent, 551);
			break;
		case R.id.yh_user_photo_detail_del:
			final List<String> paramList = new ArrayList<String>();
			final List<String> idStrings = new ArrayList<String>();
			// The request carries an empty parameter list and the current picture's id as a
			// string.
			idStrings.add("" + pics.get(currentIndex).getId());

			final ConfirmDialog2 dialog = new ConfirmDialog2(getHostActivity(), R.style.Dialog);
			dialog.setTitle(StringHelper.lookup(""));
			dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {

				@Override
				public void onConfirm() {
					showLoadingDialog(StringHelper.lookup(""));
					// The response comes back through onDataReceived with indicator 223.
					RequestFactory.submitLists(paramList, idStrings).execute(getHostActivity(), 223,
							StringHelper.lookup(""));
				}
			});
			dialog.show();
			break;
		default:
			break;
		}

	}

	@Override
	public void onDataReceived(ApiResponse data, int loadindicate) {
		dismissLoadingDialog();
		JSONObject jsonObject = data.getJson();
		Logger.log(StringHelper.lookup(""), jsonObject.toString());

		if (loadindicate == 223) {
			// A zero status removes the current picture before the result is stored, so the caller
			// receives the list without it; otherwise the server message is shown and the screen
			// stays open.
			if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
				showToast(StringHelper.lookup(""));
				pics.remove(currentIndex);
				checkDailyReset();
				finish();
			} else {
				showToast(jsonObject.optString(StringHelper.lookup("")));
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK for request 551 is handled; the returned extra must hold a list with at
		// least one Dynamic.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 551:
				List<Dynamic> dynamics = (ArrayList<Dynamic>) data.getSerializableExtra(StringHelper.lookup(""));
				Dynamic d = dynamics.get(0);
				for (Pic p : pics) {
					// A picture matches by dynamic id when that id is positive, otherwise by its
					// id compared as text; every match gets the returned praise and comment
					// counts.
					if ((toLongValue(p.getDynamicId()) > 0 && p.getDynamicId().equals(d.getDynamicId()))
							|| ("" + p.getId()).equals("" + d.getId())) {
						p.setPraiseNum(d.getPraiseNum());
						p.setCommentNum(d.getCommentNum());
					}
				}
				refreshCounts();
				break;
			}
		}
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Stores the result before the base class handles the key.
		checkDailyReset();
		return super.handleBackKey(keyCode, event);
	}

	/** Returns the current picture list as the activity result. */
	public void checkDailyReset() {
		// Called before each way out so the caller gets the current counts and any deletion.
		Intent intent = new Intent();
		intent.putExtra(StringHelper.lookup(""), (Serializable) pics);
		setResult(Activity.RESULT_OK, intent);
	}

	private long toLongValue(Long id) {
		// A null id becomes 0, which the positive check in onActivityResult rejects.
		return id == null ? 0 : Long.valueOf(id);
	};
}
