/*
 * Serializable record of an outing with address, content, date, header image, head counts, theme
 * id, title and link.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String content;
	/**
	 * currentCount and maxCount can only be set and are independent; nothing here stops
	 * currentCount from going past maxCount.
	 */
	private int currentCount;
	/**
	 * date is a long with no getter, stored exactly as passed.
	 */
	private long date;
	private String headerImage;
	private int maxCount;
	private String suitableFor;
	/**
	 * themeId has both accessors and is the one numeric field here that can be read back.
	 */
	private long themeId;
	private String title;
	private String url;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getHeaderImage() {
		return headerImage;
	}

	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setSuitableFor(String suitableFor) {
		this.suitableFor = suitableFor;
	}

	public long getThemeId() {
		return themeId;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
