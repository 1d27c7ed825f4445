// Stand-in for the RongCloud IM SDK: a notice shown in a conversation, holding what it is given.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

	private String message;
	private String extra;

	public static InformationNotificationMessage obtain(String message) {
		InformationNotificationMessage notice = new InformationNotificationMessage();
		notice.message = message;
		return notice;
	}

	public String getMessage() {
		return message;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	protected String objectName() {
		return "RC:InfoNtf";
	}
}
