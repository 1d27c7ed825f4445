package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppHelper;

/**
 * 感兴趣的人列表: 点头像发 11, 点邀请发 12 (obj 为用户)
 */
public class InterestAdapter extends BaseAdapter {
	private Context context;
	private List<Interest> items;
	private Handler handler;

	public InterestAdapter(Context context, List<Interest> items, Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
	}

	public void setItems(List<Interest> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_interest_item, parent, false);
		}
		final User user = items.get(position).getUser();
		SimpleDraweeView headImage = (SimpleDraweeView) convertView.findViewById(R.id.interest_item_head_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.interest_item_name_tx);
		Button inviteButton = (Button) convertView.findViewById(R.id.interest_item_invite_btn);
		if (!TextUtils.isEmpty(user.getTag())) {
			headImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(user.getTag())));
		} else {
			headImage.setImageURI((Uri) null);
		}
		nameText.setText(user.getSignature());
		headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, user).sendToTarget();
			}
		});
		return convertView;
	}
}
