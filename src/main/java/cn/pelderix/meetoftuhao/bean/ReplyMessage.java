/*
 * Serializable reply or chat message carrying content, a time, sender and target users, an
 * attached Goods item and several numeric codes. Most fields can only be written through setters.
 * The ones that can be read back are content, goods, index, targetId, targetUser, time and user.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ReplyMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * amount, avatar, count, extra, flag, id, level, status and type are set but have no getter in
	 * this class.
	 */
	private double amount;
	private String avatar;
	private String content;
	private int count;
	private String extra;
	private int flag;
	private Goods goods;
	private String id;
	/**
	 * No setter writes index, targetId or targetUser here, so an object filled only through the
	 * setters reports 0, null and null for them.
	 */
	private int index;
	private int level;
	private int status;
	private String targetId;
	private User targetUser;
	private String time;
	private int type;
	private User user;

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTargetId() {
		return targetId;
	}

	public User getTargetUser() {
		return targetUser;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
