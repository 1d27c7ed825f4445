/*
 * Binds each User of a paged list to a yh_nearby_list_item row, reusing the row's ViewHolder when
 * a convert view is passed. Each bind sets the avatar, the text fields and button visibility, then
 * replaces every click listener, so a recycled row only reports its current user and position. The
 * paging base class also gets a per-item key from the user id, and a cache name and cache key.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

/**
 * 附近列表：头像、约会、打招呼/聊天、语音通话交给 NearbyActivity 的 handler 处理
 * (32 约会, 33 聊天, 34 打招呼, 35 头像, 41 语音通话; obj 为用户, arg1 为位置)
 */
public class NearbyListAdapter extends BasePageAdapter<User> {

	private LayoutInflater inflater;
	private Handler handler;

	public NearbyListAdapter(Activity activity, PageList<User> data, String cacheKey, Handler handler) {
		super(activity, data, cacheKey);
		this.inflater = LayoutInflater.from(activity);
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.yh_nearby_list_item, null);
			holder = new ViewHolder();
			holder.headImg = (SimpleDraweeView) view.findViewById(R.id.nearby_listitem_userhead_img);
			holder.nameText = (TextView) view.findViewById(R.id.nearby_listitem_name_text);
			holder.vipImg = (ImageView) view.findViewById(R.id.nearby_listitem_vip_img);
			holder.womanAgeLayout = (RelativeLayout) view.findViewById(R.id.nearby_listitem_womanage_rl);
			holder.womanAgeText = (TextView) view.findViewById(R.id.nearby_listitem_womanage_text);
			holder.manageLayout = (RelativeLayout) view.findViewById(R.id.nearby_listitem_manage_rl);
			holder.manageText = (TextView) view.findViewById(R.id.nearby_listitem_manage_text);
			holder.signatureText = (TextView) view.findViewById(R.id.nearby_listitem_signature_text);
			holder.distanceText = (TextView) view.findViewById(R.id.nearby_listitem_distance_text);
			holder.buttonLayout = (LinearLayout) view.findViewById(R.id.nearby_listitem_button_ll);
			holder.dateButton = (Button) view.findViewById(R.id.nearby_listitem_date_btn);
			holder.greetButton = (Button) view.findViewById(R.id.nearby_listitem_greet_btn);
			holder.callButton = (Button) view.findViewById(R.id.nearby_listitem_call_btn);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final User user = getPageItem(position);

		holder.headImg.setImageURI(Uri.parse(AppHelper.sanitizeScheme(user.getTag())));
		holder.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(35, position, 0, user).sendToTarget();
			}
		});
		// Field mapping follows the getters as they stand: the name shows getSignature, the line
		// below shows getIdCard, and the age number comes from getMatchCount.
		holder.nameText.setText(user.getSignature());
		Integer marital = user.getMarital();
		// A null or non-positive marital value hides the badge; 1 or more shows it.
		if (marital == null || marital <= 0) {
			holder.vipImg.setVisibility(View.GONE);
		} else {
			holder.vipImg.setVisibility(View.VISIBLE);
		}
		// A null count becomes an empty string, so the badge shows no number.
		String age = user.getMatchCount() == null ? "" : user.getMatchCount() + "";
		Integer sex = user.getStatus();
		// Only status 0 selects the women's age badge. Null or any other value falls to the other
		// badge, and exactly one of the two is visible.
		if (sex != null && sex == 0) {
			holder.manageLayout.setVisibility(View.GONE);
			holder.womanAgeLayout.setVisibility(View.VISIBLE);
			holder.womanAgeText.setText(age);
		} else {
			holder.womanAgeLayout.setVisibility(View.GONE);
			holder.manageLayout.setVisibility(View.VISIBLE);
			holder.manageText.setText(age);
		}
		holder.signatureText.setText(user.getIdCard());
		// The rating is divided by 1000 and formatted with a looked-up DecimalFormat pattern and
		// suffix; for example, 2350 becomes 2.35 before formatting. A null rating clears the text,
		// so a recycled row shows no old distance.
		if (user.getRating() != null) {
			DecimalFormat df = new DecimalFormat(StringHelper.lookup(""));
			holder.distanceText.setText(df.format(user.getRating().doubleValue() / 1000.0) + StringHelper.lookup(""));
		} else {
			holder.distanceText.setText("");
		}

		// Forced visible on every bind, so no earlier state can keep the button row hidden.
		holder.buttonLayout.setVisibility(View.VISIBLE);
		// 有约会时显示约会按钮
		Long dateId = user.getRegisterTime();
		if (dateId != null && dateId > 0) {
			holder.dateButton.setVisibility(View.VISIBLE);
		} else {
			holder.dateButton.setVisibility(View.GONE);
		}
		// The listener is attached even while the button is gone. It can only fire once a positive
		// register time has made the button visible.
		holder.dateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(32, position, 0, user).sendToTarget();
			}
		});
		// 已打过招呼则直接聊天
		final boolean greeted = user.getVipLevel() != null && user.getVipLevel() == 1;
		// Only a VIP level of exactly 1 sends 33; null or any other level sends 34. The choice is
		// fixed once per bind.
		holder.greetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(greeted ? 33 : 34, position, 0, user).sendToTarget();
			}
		});
		holder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(41, position, 0, user).sendToTarget();
			}
		});
		return view;
	}

	static class ViewHolder {
		SimpleDraweeView headImg;
		TextView nameText;
		ImageView vipImg;
		RelativeLayout womanAgeLayout;
		TextView womanAgeText;
		RelativeLayout manageLayout;
		TextView manageText;
		TextView signatureText;
		TextView distanceText;
		LinearLayout buttonLayout;
		Button dateButton;
		Button greetButton;
		Button callButton;
	}

	@Override
	public String getItemKey(User item) {
		// Concatenation turns a null user id into the text "null" rather than throwing.
		return item.getUserId() + "";
	}

	@Override
	public String getCacheName() {
		return StringHelper.lookup("");
	}

	@Override
	public String getCacheKey() {
		return getPageList().key;
	}
}
