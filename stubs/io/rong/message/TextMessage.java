// Stand-in for the RongCloud IM SDK: a text message content, holding what it is given.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

	private String content;
	private String extra;

	public static TextMessage obtain(String content) {
		TextMessage message = new TextMessage();
		message.content = content;
		return message;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	protected String objectName() {
		return "RC:TxtMsg";
	}
}
