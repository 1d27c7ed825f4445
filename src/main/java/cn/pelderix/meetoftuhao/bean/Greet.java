/*
 * Holds a greeting's chat link, cost, goods id, reply limit, message and sender. Some getters read
 * a field under another name: getContent returns chatId, getExtra returns chatUrl, getPoints
 * returns cost, and getCount and getReplyCount both return maxTimes.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String chatId;
	private String chatUrl;
	/**
	 * cost and maxTimes are boxed Integers that read null until setCost or setMaxTimes autoboxes a
	 * value into them. For example, setMaxTimes(3) makes getCount and getReplyCount both return 3.
	 */
	private Integer cost;
	private Integer goodsId;
	private Long greetId;
	private Integer maxTimes;
	private String message;
	private String senderId;
	private String title;
	private Integer type;
	private Integer unlockLevel;

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public void setChatUrl(String chatUrl) {
		this.chatUrl = chatUrl;
	}

	public String getContent() {
		return chatId;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public Integer getCount() {
		return maxTimes;
	}

	public String getExtra() {
		return chatUrl;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public Long getGreetId() {
		return greetId;
	}

	public void setMaxTimes(int maxTimes) {
		this.maxTimes = maxTimes;
	}

	public String getMessage() {
		return message;
	}

	public Integer getPoints() {
		return cost;
	}

	public Integer getReplyCount() {
		return maxTimes;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getTitle() {
		return title;
	}

	public Integer getType() {
		return type;
	}

	public Integer getUnlockLevel() {
		return unlockLevel;
	}

	/** The answer of parseGreet is used as it is: nothing to prepare before reading its counts. */
	public void prepare() {
	}

}
