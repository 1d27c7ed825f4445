/*
 * Serializable gift item with a name, image, price, quantity and selection flag. getCoin,
 * getDiamond and getPrice all return the one price field, and getMediaUrl returns the same value
 * as getImageUrl, so a single setPrice or setImageUrl call changes every alias.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Present implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String imageUrl;
	private String name;
	private int price;
	private int quantity;
	private boolean selected;

	public int getCoin() {
		return price;
	}

	/**
	 * Returns the value last passed to setQuantity, or 0 on a new object.
	 */
	public int getCount() {
		return quantity;
	}

	public int getDiamond() {
		return price;
	}

	public int getId() {
		return id;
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

	public String getMediaUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
