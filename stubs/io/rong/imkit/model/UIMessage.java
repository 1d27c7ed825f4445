// Stand-in for the RongCloud IM kit: a message as the message list shows it (with the text a text view shows).
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {

	private final Message message;
	private SpannableStringBuilder textMessageContent;

	private UIMessage(Message message) {
		this.message = message;
	}

	public static UIMessage obtain(Message message) {
		return new UIMessage(message);
	}

	public Message getMessage() {
		return message;
	}

	public MessageContent getContent() {
		return message.getContent();
	}

	public String getSenderUserId() {
		return message.getSenderUserId();
	}

	public int getMessageId() {
		return message.getMessageId();
	}

	public long getSentTime() {
		return message.getSentTime();
	}

	public Message.MessageDirection getMessageDirection() {
		return message.getMessageDirection();
	}

	public Message.SentStatus getSentStatus() {
		return message.getSentStatus();
	}

	public void setSentStatus(Message.SentStatus sentStatus) {
		message.setSentStatus(sentStatus);
	}

	/** The text shown for a text message, made from its content the first time. */
	public SpannableStringBuilder getTextMessageContent() {
		if (textMessageContent == null) {
			String text = message.getContent() instanceof TextMessage
					? ((TextMessage) message.getContent()).getContent() : null;
			textMessageContent = new SpannableStringBuilder(text == null ? "" : text);
		}
		return textMessageContent;
	}
}
