/*
 * Serializable bean for one date theme entry, with flags such as hot, new and single. Several
 * accessors are aliases: setIcon, setIconUrl and setImageUrl all write imageUrl. setName and
 * setTitle both write title, which getTitle and getTheme read. isSingle and isSingleTheme both
 * read single.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String description;
	private boolean enabled;
	private boolean hot;
	private long id;
	private String imageUrl;
	private int jumpType;
	/**
	 * Named newValue because new is a reserved word; isNew and setNew expose it.
	 */
	private boolean newValue;
	/**
	 * Boxed, so it holds null until setSelected runs; this class offers no getter for it.
	 */
	private Boolean selected;
	private boolean single;
	private int sort;
	private String subtitle;
	private String title;
	private int type;

	public String getAddress() {
		return address;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	/**
	 * Three setters share imageUrl: setIcon("a") followed by setIconUrl("b") leaves getImageUrl
	 * returning "b".
	 */
	public void setIcon(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIconUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getJumpType() {
		return jumpType;
	}

	public void setName(String title) {
		this.title = title;
	}

	public boolean isNew() {
		return newValue;
	}

	public void setNew(boolean newValue) {
		this.newValue = newValue;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSingle() {
		return single;
	}

	public boolean isSingleTheme() {
		return single;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTheme() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

}
