// Stand-in for the RongCloud IM kit: the row of a private conversation in the conversation list (title and
// latest message).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;

public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

	@Override
	public View newView(Context context, ViewGroup group) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, group, false);
	}

	@Override
	public void bindView(View view, int position, UIConversation data) {
		((TextView) view.findViewById(android.R.id.text1)).setText(data.getUIConversationTitle());
		((TextView) view.findViewById(android.R.id.text2)).setText(data.getConversationContent());
	}
}
