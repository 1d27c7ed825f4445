// Stand-in for the RongCloud IM kit: the message list's adapter; each message is shown by the view registered for
// its kind of content (RongIM.registerMessageTemplate), or as an empty line when none is.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private final Context context;
	private final List<UIMessage> items = new ArrayList<UIMessage>();

	public MessageListAdapter(Context context) {
		this.context = context;
	}

	public void add(Object item) {
		items.add((UIMessage) item);
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public UIMessage getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getMessageId();
	}

	/**
	 * This stub ignores convertView and makes a new row view on every call, unlike the kit's
	 * adapter, which reuses the recycled view it is given.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(getItem(position).getContent());
		View view = provider != null ? provider.newView(context, parent) : new TextView(context);
		bindView(view, position, getItem(position));
		return view;
	}

	@SuppressWarnings("unchecked")
	protected void bindView(View v, int position, UIMessage data) {
		IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(data.getContent());
		if (provider != null) {
			provider.bindView(v, position, data.getContent(), data);
		}
	}
}
