/*
 * Serializable VIP plan with name, prices, duration, level, status and display texts; every member
 * stores or returns one field unchanged.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class VipTag implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int rather than a boolean, with a getter but no setter, so a new object reports 0 until
	 * Java deserialization restores a stored value.
	 */
	private int autoRenew;
	private String description;
	/**
	 * discount is an int that can only be set; it is not computed from the two prices.
	 */
	private int discount;
	/**
	 * duration is stored as a bare int with no unit attached in this class.
	 */
	private int duration;
	private String iconUrl;
	private long id;
	private String label;
	private int level;
	private String name;
	/**
	 * originalPrice can only be set while price can be both set and read; nothing checks that
	 * price stays at or below originalPrice.
	 */
	private double originalPrice;
	private double price;
	private String remark;
	private int status;
	private String subtitle;
	private String tag;
	private String title;
	private int type;

	public int getAutoRenew() {
		return autoRenew;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

}
