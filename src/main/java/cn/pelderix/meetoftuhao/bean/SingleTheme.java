/*
 * Serializable theme page with a title, subtitle text, cover image and a paged list of HotPlace
 * entries; content is read back as getSubtitle and cover as getImageUrl.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;
import java.io.Serializable;

public class SingleTheme implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String cover;
	/**
	 * No setter writes id in this class, so getId returns null on an object filled only through
	 * the setters.
	 */
	private String id;
	private PageList<HotPlace> placeList;
	private String title;

	public void setContent(String content) {
		this.content = content;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return cover;
	}

	public void setPlaceList(PageList<HotPlace> placeList) {
		this.placeList = placeList;
	}

	public PageList<HotPlace> getPlaces() {
		return placeList;
	}

	public String getSubtitle() {
		return content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
