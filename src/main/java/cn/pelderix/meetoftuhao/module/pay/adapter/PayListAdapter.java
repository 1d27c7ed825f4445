/*
 * Backs an expandable list of payment channels built from PayItem entries. Each group row shows an
 * icon and a name. Only type 2 channels get a single child row, which is a bank card form or a
 * recharge card form depending on the item's tag. The pay buttons in those forms read the typed
 * fields at click time and post the result to the host's Handler, and setPayEnabled lets the host
 * block both forms.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.model.PayItem;

import java.util.List;

/**
 * 支付渠道列表。类型 1 的渠道(微信、支付宝)点击即支付，类型 2 的渠道展开填写银行卡(发 114)或充值卡(发 115)
 */
public class PayListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<PayItem> payItems;
	private Handler handler;
	/**
	 * Checked inside each click rather than at bind time, so a change takes effect on rows already
	 * on screen without a redraw.
	 */
	private boolean payEnabled = true;

	public PayListAdapter(Activity activity, List<PayItem> payItems, Handler handler) {
		this.inflater = LayoutInflater.from(activity);
		this.payItems = payItems;
		this.handler = handler;
	}

	public boolean isPayEnabled() {
		return payEnabled;
	}

	public void setPayEnabled(boolean payEnabled) {
		this.payEnabled = payEnabled;
	}

	@Override
	public int getGroupCount() {
		return payItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Type 2 gives exactly one child, the input form; any other type gives none, so those
		// groups have nothing to expand.
		return payItems.get(groupPosition).type == 2 ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return payItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return payItems.get(groupPosition).tag;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// Two group view types are declared: type 1 maps to 0 and every other type maps to 1,
		// though getGroupView inflates the same layout for both.
		return payItems.get(groupPosition).type == 1 ? 0 : 1;
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		PayItem item = payItems.get(groupPosition);
		// A null tag or any tag type other than 2 selects the bank card form (0), and tag type 2
		// selects the recharge card form (1). Because two child types are declared, the list only
		// hands back a recycled view of the same type, so the ids looked up below exist in
		// convertView.
		return item.tag != null && item.tag.type == 2 ? 1 : 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_pay_list_group_item, null);
		}
		// No holder is kept here; the icon and name views are looked up again on each bind.
		PayItem item = payItems.get(groupPosition);
		((ImageView) convertView.findViewById(R.id.yh_pay_list_group_icon_iv)).setImageResource(item.icon);
		((TextView) convertView.findViewById(R.id.yh_pay_list_group_name_tv)).setText(item.name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (getChildType(groupPosition, childPosition) == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.yh_pay_list_bank_card_item, null);
			}
			final EditText cardNumberEdit = (EditText) convertView.findViewById(R.id.yh_pay_bank_card_number_edt);
			final EditText holderNameEdit = (EditText) convertView.findViewById(R.id.yh_pay_bank_card_holder_edt);
			final EditText bankNameEdit = (EditText) convertView.findViewById(R.id.yh_pay_bank_card_bank_edt);
			final EditText phoneEdit = (EditText) convertView.findViewById(R.id.yh_pay_bank_card_phone_edt);
			Button payButton = (Button) convertView.findViewById(R.id.yh_pay_bank_card_pay_btn);
			// The listener is replaced on every bind and captures the EditTexts of this very row,
			// so a recycled form always submits its own fields.
			payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!payEnabled) {
						return;
					}
					BankCard bankCard = new BankCard();
					// Fields are trimmed but not checked here; empty strings are passed on as they
					// are.
					bankCard.setCardNumber(cardNumberEdit.getText().toString().trim());
					bankCard.setHolderName(holderNameEdit.getText().toString().trim());
					bankCard.setBankName(bankNameEdit.getText().toString().trim());
					bankCard.setPhone(phoneEdit.getText().toString().trim());
					handler.obtainMessage(114, bankCard).sendToTarget();
				}
			});
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.yh_pay_list_recharge_card_item, null);
			}
			final EditText cardNumberEdit = (EditText) convertView.findViewById(R.id.yh_pay_recharge_card_number_edt);
			final EditText passwordEdit = (EditText) convertView.findViewById(R.id.yh_pay_recharge_card_password_edt);
			Button payButton = (Button) convertView.findViewById(R.id.yh_pay_recharge_card_pay_btn);
			payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!payEnabled) {
						return;
					}
					RechangeCard rechangeCard = new RechangeCard();
					rechangeCard.setCardNumber(cardNumberEdit.getText().toString().trim());
					rechangeCard.setPassword(passwordEdit.getText().toString().trim());
					handler.obtainMessage(115, rechangeCard).sendToTarget();
				}
			});
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on the form row be delivered as child clicks.
		return true;
	}
}
