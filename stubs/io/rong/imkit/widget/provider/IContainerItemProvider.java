// Stand-in for the RongCloud IM kit: the views of list items (messages, conversations).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {

	View newView(Context context, ViewGroup group);

	/** The view of one kind of message content. */
	abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider<UIMessage> {
		public abstract void bindView(View v, int position, T content, UIMessage message);

		public abstract Spannable getContentSummary(T content);

		public abstract void onItemClick(View view, int position, T content, UIMessage message);
	}

	/** The view of a conversation in the conversation list. */
	interface ConversationProvider<T> extends IContainerItemProvider<T> {
		void bindView(View view, int position, T data);
	}
}
