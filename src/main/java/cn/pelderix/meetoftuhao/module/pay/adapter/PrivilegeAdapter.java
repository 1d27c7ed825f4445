/*
 * Turns a list of Privileges into rows with a remote icon, a title and a block of item lines. Each
 * row's views are found once and cached in a ViewHolder tag. The icon is loaded by Fresco's
 * SimpleDraweeView from the parsed URI.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Privileges;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 会员特权列表：图标、标题和各条说明
 */
public class PrivilegeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Privileges> privileges;

	public PrivilegeAdapter(Activity activity, List<Privileges> privileges, Handler handler) {
		this.inflater = LayoutInflater.from(activity);
		this.privileges = privileges;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return privileges == null ? 0 : privileges.size();
	}

	@Override
	public Object getItem(int position) {
		return privileges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_pay_privilege_item, null);
			holder = new ViewHolder();
			holder.iconImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_pay_privilege_item_icon_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.yh_pay_privilege_item_title_tv);
			holder.itemsText = (TextView) convertView.findViewById(R.id.yh_pay_privilege_item_items_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Privileges privilege = privileges.get(position);
		// An empty or null icon string skips the load, so Uri.parse is never given empty text.
		if (!TextUtils.isEmpty(privilege.getIcon())) {
			holder.iconImage.setImageURI(Uri.parse(privilege.getIcon()));
		}
		holder.titleText.setText(privilege.getTitle());
		// Items are joined one per line, so items a and b show as a, a line break, then b; a null
		// item list shows an empty text.
		holder.itemsText.setText(privilege.getItems() == null ? "" : TextUtils.join("\n", privilege.getItems()));
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView iconImage;
		TextView titleText;
		TextView itemsText;
	}
}
