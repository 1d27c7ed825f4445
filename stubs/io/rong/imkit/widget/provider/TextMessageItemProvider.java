// Stand-in for the RongCloud IM kit: the plain view of a text message, a TextView showing its text.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

	@Override
	public View newView(Context context, ViewGroup group) {
		return new TextView(context);
	}

	@Override
	public void bindView(View v, int position, TextMessage content, UIMessage message) {
		((TextView) v).setText(message.getTextMessageContent());
	}

	@Override
	public Spannable getContentSummary(TextMessage content) {
		return content == null || content.getContent() == null ? null : new SpannableString(content.getContent());
	}

	@Override
	public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
	}
}
