/*
 * Serializable topic with a name, icon URL, count, type and boxed id; getName and getTitle both
 * return name, and getImageUrl returns iconUrl.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topic implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;
	private String iconUrl;
	/**
	 * Boxed: getId returns null until setId runs, and is never null afterwards.
	 */
	private Long id;
	private String name;
	private int type;

	public void setCount(int count) {
		this.count = count;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public Long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImageUrl() {
		return iconUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public int getType() {
		return type;
	}

}
