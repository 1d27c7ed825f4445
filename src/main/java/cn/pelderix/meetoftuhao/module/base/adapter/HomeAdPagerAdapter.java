/*
 * PagerAdapter that shows one full-size image per Ad and posts the tapped Ad to the given Handler
 * as message 33. The list is held by reference, so after it changes notifyDataSetChanged is needed
 * before the pager sees the new count.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.bean.Ad;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页顶部广告轮播，点击时把 Ad 以消息 33 交给 handler
 */
public class HomeAdPagerAdapter extends PagerAdapter {
	private Context context;
	private Handler handler;
	private List<Ad> ads;

	public HomeAdPagerAdapter(Context context, Handler handler, List<Ad> ads) {
		this.context = context;
		this.handler = handler;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is the view itself, so instantiateItem returns the view and this identity
		// check matches it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Ad ad = ads.get(position);
		SimpleDraweeView imageView = new SimpleDraweeView(context);
		// The image address is taken from getAdTitle; a null value leaves the image empty instead
		// of failing in Uri.parse.
		if (ad.getAdTitle() != null) {
			imageView.setImageURI(Uri.parse(ad.getAdTitle()));
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(33, ad).sendToTarget();
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
