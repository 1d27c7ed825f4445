/*
 * Serializable topic reference whose name is written by setName or setTitle and read by getName or
 * getTopicName.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {

	private static final long serialVersionUID = 1L;

	private String iconUrl;
	private long id;
	private String name;
	private Boolean newValue;

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNew(boolean newValue) {
		this.newValue = newValue;
	}

	public void setTitle(String name) {
		this.name = name;
	}

	public String getTopicName() {
		return name;
	}

	/**
	 * Converts the primitive id to text, so an unset id gives "0"; TopicSpan saves this string.
	 */
	public String getTopicId() {
		return String.valueOf(id);
	}

}
