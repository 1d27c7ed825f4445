/*
 * Holds a notice's text, type and link. getText reads the content set by setContent, and getLink
 * reads the url set by setUrl.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private int type;
	private String url;

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return url;
	}

	public String getText() {
		return content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
