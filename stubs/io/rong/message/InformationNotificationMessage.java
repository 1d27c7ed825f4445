// Stand-in for the RongCloud IM SDK: a notice shown in a conversation, holding what it is given.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

	private String message;

	public static InformationNotificationMessage obtain(String message) {
		InformationNotificationMessage notice = new InformationNotificationMessage();
		notice.message = message;
		return notice;
	}

	@Override
	protected String objectName() {
		return "RC:InfoNtf";
	}
}
