/*
 * Binds topic names from a PageList held by BasePageAdapter, reading each row's item with
 * getPageItem. A tap posts message 666. The key and cache-name methods return the values the base
 * class asks for: each item's topic id, the page list's key, and a looked-up cache name.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Topics;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

/**
 * 话题分页列表：点一个话题发消息666（obj为话题，arg2为位置）
 */
public class TopicsAdapter extends BasePageAdapter<Topics> {

	private Handler handler;

	public TopicsAdapter(Context context, PageList<Topics> pageList, Handler handler, String cacheKey) {
		super(context, pageList, cacheKey);
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_item, null);
		}
		final Topics topics = getPageItem(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_topic_item_tx);
		nameText.setText(topics.getTopicName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is always 0, arg2 is the row position and obj is the Topics item.
				handler.obtainMessage(666, 0, position, topics).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(Topics item) {
		// The topic id serves as each item's key.
		return item.getTopicId();
	}

	@Override
	public String getCacheKey() {
		// The page list's own key field serves as the cache key.
		return getPageList().key;
	}

	@Override
	public String getCacheName() {
		// The same looked-up name is returned on every call.
		return StringHelper.lookup("");
	}
}
