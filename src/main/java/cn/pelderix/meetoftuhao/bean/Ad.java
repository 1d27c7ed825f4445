/*
 * Serializable bean for one advertisement, with aliased accessors. getAdTitle and getTitle both
 * read title. getPosition reads type, which setPosition and setType both write. setSort and
 * setSortOrder both write sort, which getSortOrder reads.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Ad implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * description has a getter but no setter here, and id has a setter but no getter.
	 */
	private String description;
	private int id;
	private String imageUrl;
	private String linkUrl;
	private int sort;
	private int status;
	private String title;
	private int type;

	public String getAdTitle() {
		return title;
	}

	public void setAdTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * Reads type: after setType(2) this returns 2, and a later setPosition overwrites the same
	 * value.
	 */
	public int getPosition() {
		return type;
	}

	public void setPosition(int type) {
		this.type = type;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getSortOrder() {
		return sort;
	}

	public void setSortOrder(int sort) {
		this.sort = sort;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

}
