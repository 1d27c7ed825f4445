// Stand-in for the RongCloud IM SDK: an image message content, holding what it is given.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

	private String extra;

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	protected String objectName() {
		return "RC:ImgMsg";
	}
}
