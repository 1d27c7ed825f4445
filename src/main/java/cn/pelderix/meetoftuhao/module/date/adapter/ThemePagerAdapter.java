/*
 * Supplies the pages of a theme banner pager. instantiateItem builds one image view per theme,
 * adds it to the container and returns that view as the page key, and destroyItem removes it
 * again. A tap on a page posts its theme through the caller's Handler.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.AppHelper;

/**
 * 约会列表中的主题推荐翻页: 每页一张主题图, 点击发消息 34 (obj 为主题)
 */
public class ThemePagerAdapter extends PagerAdapter {
	private Context context;
	private Handler handler;
	private List<DateTheme> themes;

	public ThemePagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
		this.context = context;
		this.handler = handler;
		this.themes = themes;
	}

	@Override
	public int getCount() {
		// themes must not be null; the count is read from the live list.
		return themes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the added view itself as the page object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final DateTheme theme = themes.get(position);
		// A new view is built on every call, so pages are not recycled.
		SimpleDraweeView image = new SimpleDraweeView(context);
		image.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(theme.getImageUrl())));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(34, theme).sendToTarget();
			}
		});
		// The page is sized to fill the pager in both directions.
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
