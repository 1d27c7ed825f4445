// Stand-in for the RongCloud IM SDK: a voice message content, holding what it is given.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {

	private String extra;

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	protected String objectName() {
		return "RC:VcMsg";
	}
}
