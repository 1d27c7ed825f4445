// Stand-in for the RongCloud IM SDK: a rich (title, text, image, link) message content, holding what it is given.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {

	private String title;
	private String content;
	private String imgUrl;
	private String url;
	private String extra;

	public static RichContentMessage obtain(String title, String content, String imgUrl) {
		RichContentMessage message = new RichContentMessage();
		message.title = title;
		message.content = content;
		message.imgUrl = imgUrl;
		return message;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	protected String objectName() {
		return "RC:ImgTextMsg";
	}
}
