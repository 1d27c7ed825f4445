/*
 * Binds topics to rows built from yh_dynamic_topic_item, each with an icon and a name. A tap posts
 * message 100 carrying the topic object. setTopics replaces the whole list and asks the view to
 * redraw. The constructor goes through setTopics, so the list is never null from the start.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表：点一个话题发消息100（obj为话题）
 */
public class TopicListAdapter extends BaseAdapter {

	private Context context;
	private List<Topic> topics;
	private Handler handler;

	public TopicListAdapter(Context context, List<Topic> topics, Handler handler) {
		this.context = context;
		this.handler = handler;
		// handler is set before this call, and notifyDataSetChanged reaches no observers yet
		// because no view is attached.
		setTopics(topics);
	}

	public void setTopics(List<Topic> topics) {
		// A null argument becomes an empty list, so getCount and getItem never meet a null list.
		this.topics = topics == null ? new ArrayList<Topic>() : topics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_item, null);
		}
		final Topic topic = topics.get(position);
		SimpleDraweeView iconImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topic_item_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_topic_item_tx);
		// The icon URL goes through AppHelper.prefixedOrDefault before it is parsed into a Uri.
		iconImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(topic.getImageUrl())));
		nameText.setText(topic.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the topic is sent; unlike TopicsAdapter, the position is left out.
				handler.obtainMessage(100, topic).sendToTarget();
			}
		});
		return convertView;
	}
}
