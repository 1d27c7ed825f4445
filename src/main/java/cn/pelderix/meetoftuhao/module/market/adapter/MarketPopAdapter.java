/*
 * Shows a list of strings as the rows of a popup and reports which row was tapped by posting a
 * message to the supplied Handler; the adapter does nothing else with the choice.
 */
package cn.pelderix.meetoftuhao.module.market.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;

import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;

public class MarketPopAdapter extends BaseAdapter{
	private ArrayList<String> items;
	private Context context;
	private Handler handler;
	public MarketPopAdapter(){
	}

	public MarketPopAdapter(Context c,Handler h,List<String> list){
		this.context=c;
		this.handler=h;
		// The list is cast, so a caller passing a List that is not an ArrayList gets a
		// ClassCastException.
		this.items=(ArrayList<String>) list;
	}

	@Override
	public int getCount() {
		return items.size();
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
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.yh_tradingmarket_blackmarket_pop_item,null);
			holder.text=(TextView) convertView.findViewById(R.id.yh_market_main_pop_item_tx);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.text.setText(items.get(position));
		// A fresh listener is set on every bind because recycled views move to other positions;
		// keeping the old one would report the wrong row.
		convertView.setOnClickListener(new ItemClickListener(position));
		return convertView;  
	}

	class ViewHolder{
		public TextView text;

	}


	class ItemClickListener implements View.OnClickListener{
		private int position;
		public ItemClickListener(int position) {
			this.position=position;
		}
		/**
		 * Sends what=443 with arg1 set to the row position and arg2 set to 0, so tapping the third
		 * row posts arg1 = 2.
		 */
		@Override
		public void onClick(View arg0) {
			// 443: 弹出列表项被点击的消息
			handler.obtainMessage(443,position,0).sendToTarget();
			Logger.log(StringHelper.lookup(""), position+"");
		}

	}
}
