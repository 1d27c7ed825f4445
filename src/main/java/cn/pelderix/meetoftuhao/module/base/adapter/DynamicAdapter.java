/*
 * Binds Dynamic posts into two-column grid cells, reusing rows through DynamicHolder. getView sets
 * the say-hello button from the user's popularity and sizes and loads the picture according to the
 * post type. It then fills the text, with optional mention substitution and a theme-icon indent,
 * followed by counts, avatar, name, VIP icon and a location line. Clicks reach the handler as
 * messages carrying the row position: 701 for the cell and 703 for the say-hello button.
 * setDynamics swaps in a new list and redraws.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageLoader;
import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* 动态列表的网格视图适配器
*/

public class DynamicAdapter extends BaseAdapter {

	private List<Dynamic> dynamics;
	private Context context;
	private Handler handler;
	private ScreenInfo screen;
	/**
	 * Shared between binds and overwritten by each bind that loads a picture; only the value just
	 * assigned is ever used.
	 */
	private com.facebook.drawee.interfaces.DraweeController controller;
	/**
	 * Width of one column: the screen width minus 24dp, halved.
	 */
	private int imageWidth;
	/**
	 * Tallest picture allowed, the screen height minus 104dp; taller scaled images are cut to this
	 * height.
	 */
	private int imageMaxHeight;
	/**
	 * Reset at the start of each getView and set only for type -2, so the text block later in the
	 * same call knows whether to indent. It must be assigned before that block runs.
	 */
	private boolean hasThemeIcon;

	public DynamicAdapter(Context context, Handler handler,
			List<Dynamic> dynamics) {
		this.dynamics = dynamics;
		this.handler = handler;
		this.context = context;
		screen = MyApplication.deviceInfo;
		imageMaxHeight = screen.height - screen.dpToPx(104);
		imageWidth = (screen.width - screen.dpToPx(24)) / 2;
	}

	public int getCount() {
		return dynamics.size();
	}

	public Object getItem(int arg0) {
		return dynamics.get(arg0);
	}

	public long getItemId(int arg0) {
		// Row ids are post ids rather than positions.
		return dynamics.get(arg0).getId();
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		DynamicHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(arg2.getContext()).inflate(
					R.layout.infos_list, null);
			holder = new DynamicHolder();

			holder.thumb = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_home_dynamics_item_img);
			holder.themeText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_theme_tx);
			holder.themeImg = (ImageView) convertView
					.findViewById(R.id.yh_home_dynamics_item_theme_img);
			holder.zanNum = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_zan_num_tx);
			holder.commentNum = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_comment_num_tx);
			holder.head = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_home_dynamics_item_head_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_name_tx);
			holder.city = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_city_tx);
			holder.videoImg = (ImageView) convertView
					.findViewById(R.id.yh_home_dynamics_item_video_img);
			holder.imageContainer = (RelativeLayout) convertView
					.findViewById(R.id.yh_home_dynamics_item_img_rl);
			holder.multiImgContainer = (RelativeLayout) convertView
					.findViewById(R.id.yh_home_dynamics_item_multi_img_rl);
			holder.multiImgText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_multi_img_tx);
			holder.vipIcon = (ImageView) convertView
					.findViewById(R.id.yh_home_dynamics_item_vipLevel_img);

			// 招呼按钮
			holder.sayHelloBtn = (LinearLayout) convertView
					.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
			holder.sayHelloText = (TextView) convertView
					.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
			holder.sayHelloImg = (ImageView) convertView
					.findViewById(R.id.yh_home_dynamics_item_sayhello_img);

			convertView.setTag(holder);
		} else {
			holder = (DynamicHolder) convertView.getTag();

		}

		final Dynamic dynamic = dynamics.get(position);
		final User user = dynamic.getUser();
		Logger.log(StringHelper.lookup(""),
				StringHelper.lookup("")
						+ user.getPopularity());
		// Popularity 0 means the greeting was already sent, so the button is restyled and
		// disabled, which keeps it from taking clicks even if a recycled row still holds an old
		// listener. Null or any other value enables it.
		if (user.getPopularity() != null && user.getPopularity() == 0) {
			// 已招呼的状态
			holder.sayHelloImg.setVisibility(View.GONE);
			holder.sayHelloText
					.setText(StringHelper.lookup(""));
			holder.sayHelloText.setTextColor(Color
					.parseColor(StringHelper.lookup("")));
			holder.sayHelloBtn
					.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
			holder.sayHelloBtn.setEnabled(false);
		} else {
			// 未招呼的状态
			holder.sayHelloImg.setVisibility(View.VISIBLE);
			holder.sayHelloText
					.setText(StringHelper.lookup(""));
			holder.sayHelloText.setTextColor(Color
					.parseColor(StringHelper.lookup("")));
			holder.sayHelloBtn
					.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
			holder.sayHelloBtn.setEnabled(true);
		holder.sayHelloBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the position is sent, so the handler must read the post from the list
					// this adapter currently holds.
					handler.obtainMessage(703, position).sendToTarget();
				}
			});
		}

		int imageWeight = 0;
		int imageHeight = 0;
		String imagePath = "";
		hasThemeIcon = false;
		// Hidden on every bind so a recycled row doesn't keep the count badge; only type 1 with
		// more than one image shows it again.
		holder.multiImgContainer.setVisibility(View.GONE);
		if (null != dynamic.getType()) {
			switch (dynamic.getType()) {
			// Type 0 shows the video marker over the picture.
			case 0:
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.videoImg.setVisibility(View.VISIBLE);
				holder.themeImg.setVisibility(View.GONE);
				// The picture comes from the image URL when present, otherwise from the cover;
				// with neither, the width stays 0 and the path stays empty.
				if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
					imageWeight = dynamic.getImageWidth();
					imageHeight = dynamic.getImageHeight();
					imagePath = dynamic.getImageUrl();
				} else if (!TextUtils.isEmpty(dynamic.getCoverUrl())) {
					imageWeight = Double.valueOf(dynamic.getCoverWidth()).intValue();
					imageHeight = Double.valueOf(dynamic.getCoverHeight()).intValue();
					imagePath = dynamic.getCoverUrl();
				}
				// Scales to the column width keeping the aspect ratio, multiplying before dividing
				// to keep integer precision. An 800 by 1200 source with imageWidth 528 gives 528 *
				// 1200 / 800 = 792, which is then capped at imageMaxHeight. A zero source width
				// yields a square cell.
				imageHeight = imageWeight == 0 ? imageWidth : (imageWidth * imageHeight) / imageWeight;
				if (imageHeight > imageMaxHeight) {
					imageHeight = imageMaxHeight;
				}

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
				holder.thumb.setLayoutParams(params);

				// The load requests half the displayed width and height.
				controller = ImageLoader.loadImage(holder.thumb,
						Uri.parse(AppHelper.sanitizeScheme(imagePath)),
						(imageWidth / 2), (imageHeight / 2));
				holder.thumb.setController(controller);

				break;
			// Type 1 is a picture post; its result goes into scaledHeight, so imageHeight still
			// holds the source height for the log line.
			case 1:
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.videoImg.setVisibility(View.GONE);
				holder.themeImg.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
					imageWeight = dynamic.getImageWidth();
					imageHeight = dynamic.getImageHeight();
					imagePath = dynamic.getImageUrl();
				} else if (!TextUtils.isEmpty(dynamic.getCoverUrl())) {
					imageWeight = Double.valueOf(dynamic.getCoverWidth()).intValue();
					imageHeight = Double.valueOf(dynamic.getCoverHeight()).intValue();
					imagePath = dynamic.getCoverUrl();
				}
				int scaledHeight = imageWeight == 0 ? imageWidth : (imageWidth * imageHeight) / imageWeight;
				if (scaledHeight > imageMaxHeight) {
					scaledHeight = imageMaxHeight;
				}
				Logger.log(
						StringHelper.lookup(""),
						StringHelper
								.lookup("")
								+ imageWeight
								+ StringHelper.lookup("")
								+ imageHeight
								+ StringHelper.lookup("")
								+ scaledHeight
								+ StringHelper.lookup("")
								+ imageWidth);
				params = new RelativeLayout.LayoutParams(imageWidth, scaledHeight);
				holder.thumb.setLayoutParams(params);

				controller = ImageLoader.loadImage(holder.thumb,
						Uri.parse(AppHelper.sanitizeScheme(imagePath)),
						(imageWidth / 2), (scaledHeight / 2));
				holder.thumb.setController(controller);

				Logger.log(StringHelper.lookup(""), "" + imagePath);
				// The count badge appears only when the post has more than one image.
				if (dynamic.getImageCount() > 1) {
					holder.multiImgContainer.setVisibility(View.VISIBLE);
					holder.multiImgText.setText(dynamic.getImageCount() + "");
				}
				break;

			// Type 2 hides the picture area so only text shows.
			case 2:
				Logger.log(StringHelper.lookup(""),
						StringHelper.lookup(""));
				holder.imageContainer.setVisibility(View.GONE);
				holder.themeImg.setVisibility(View.GONE);
				break;
			// Type -2 shows the theme image and flags the text indent.
			case -2:
				hasThemeIcon = true;
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.videoImg.setVisibility(View.GONE);
				holder.themeImg.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
					imageWeight = dynamic.getImageWidth();
					imageHeight = dynamic.getImageHeight();
					imagePath = dynamic.getImageUrl();
				} else if (!TextUtils.isEmpty(dynamic.getCoverUrl())) {
					imageWeight = Double.valueOf(dynamic.getCoverWidth()).intValue();
					imageHeight = Double.valueOf(dynamic.getCoverHeight()).intValue();
					imagePath = dynamic.getCoverUrl();
				}
				imageHeight = imageWeight == 0 ? imageWidth : (imageWidth * imageHeight) / imageWeight;
				if (imageHeight > imageMaxHeight) {
					imageHeight = imageMaxHeight;
				}

				params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
				holder.thumb.setLayoutParams(params);

				controller = ImageLoader.loadImage(holder.thumb,
						Uri.parse(AppHelper.sanitizeScheme(imagePath)),
						(imageWidth / 2), (imageHeight / 2));
				holder.thumb.setController(controller);

				break;
			}
		}

		String content = dynamic.getContent();
		if (TextUtils.isEmpty(content)) {
			holder.themeText.setVisibility(View.GONE);
		} else {
			holder.themeText.setVisibility(View.VISIBLE);
			// With a non-empty mention name, the pattern only decides whether any match exists.
			// When one does, every literal occurrence of the looked-up token is replaced by the
			// mention name, because String.replace does not use regex.
			if (null != dynamic.getMentionName() && !dynamic.getMentionName().equals("")) {
				List<Integer> atIndexs = new ArrayList<Integer>();
				Pattern pattern = Pattern.compile(StringHelper.lookup(""));
				Matcher matcher = pattern.matcher(content);
				while (matcher.find()) {
					atIndexs.add(matcher.start());
				}
				if (atIndexs.size() > 0) {
					String temp = content
							.replace(StringHelper.lookup("")
									, dynamic.getMentionName());
					if(hasThemeIcon){
						// Seven leading spaces are added only for type -2 posts, whose theme image
						// is visible.
						holder.themeText.setText("       "+temp);
					}else {
						holder.themeText.setText(temp);
					}
				} else {
					if(hasThemeIcon){
						holder.themeText.setText("       "+content);
					}else {
						holder.themeText.setText(content);
					}
				}
			} else {
				if(hasThemeIcon){
					holder.themeText.setText("       "+content);
				}else {
					holder.themeText.setText(content);
				}
			}
		}

		holder.zanNum.setText(dynamic.getLikeCount() + "");
		holder.commentNum.setText(dynamic.getCommentCount() + "");

		// The avatar view takes its URI from getTag() and the name view its text from
		// getSignature().
		holder.head.setImageURI(Uri.parse(AppHelper.sanitizeScheme(user.getTag())));
		holder.name.setText(user.getSignature());
		Integer marital = user.getMarital();
		// The VIP icon appears only when getMarital() is non-null and positive.
		if (marital != null && marital > 0) {
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.vipIcon.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}
		// When getAddress() and getProvince() both equal the looked-up strings, the values saved
		// in MyApplication replace them.
		String avatar = user.getAddress();
		String nickname = user.getProvince();
		if (TextUtils.equals(avatar,StringHelper.lookup(""))
				&& TextUtils.equals(nickname,StringHelper.lookup("")))
		{avatar=MyApplication.getSavedAvatarUrl();
			nickname=MyApplication.getSavedNickname();
		}
		// The line is filled only if both values end up non-null; otherwise it is cleared so a
		// recycled row shows nothing stale.
		if (avatar != null && nickname != null)
			holder.city.setText(AppHelper.joinShortened(nickname, avatar));
		else
			holder.city.setText("");

		// Set on every bind so the message carries this row's current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.obtainMessage(701, position).sendToTarget();
			}
		});

		return convertView;
	}

	/**
	 * Stores the new list reference and calls notifyDataSetChanged so the grid queries getCount
	 * and getView again; like any adapter change, it belongs on the UI thread.
	 */
	public void setDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views after the first findViewById pass, so rebinding a recycled row
	 * skips the lookups.
	 */
	class DynamicHolder {
		SimpleDraweeView thumb;
		TextView themeText;
		TextView zanNum;
		TextView commentNum;
		SimpleDraweeView head;
		TextView name;
		TextView city;
		RelativeLayout imageContainer;
		ImageView videoImg;
		ImageView themeImg;
		RelativeLayout multiImgContainer;
		TextView multiImgText;
		ImageView vipIcon;
		LinearLayout sayHelloBtn;
		TextView sayHelloText;
		ImageView sayHelloImg;
	}
}
