/*
 * Serializable title and value pair of strings, each with a plain getter and setter; nothing is
 * checked or derived.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Brand implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
