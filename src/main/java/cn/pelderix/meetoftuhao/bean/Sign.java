/*
 * Serializable sign-in reward record. Its getters alias three fields: getBadgeUrl and getImageUrl
 * read imageUrl; getCoins, getReward and getValue read reward; getSignState, getStatus and getType
 * read type.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Sign implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No setter writes count, so getCount and getSignDays return 0 on an object filled only
	 * through the setters.
	 */
	private int count;
	private String imageUrl;
	private String name;
	private double reward;
	private int type;

	public String getBadgeUrl() {
		return imageUrl;
	}

	public double getCoins() {
		return reward;
	}

	public int getCount() {
		return count;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getReward() {
		return reward;
	}

	public void setReward(double reward) {
		this.reward = reward;
	}

	public int getSignDays() {
		return count;
	}

	public int getSignState() {
		return type;
	}

	public int getStatus() {
		return type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getValue() {
		return reward;
	}

}
