/*
 * Serializable group of an icon, a title and a list of item strings.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Privileges implements Serializable {

	private static final long serialVersionUID = 1L;

	private String icon;
	private ArrayList<String> items;
	private String title;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * object; null until setItems runs.
	 */
	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
