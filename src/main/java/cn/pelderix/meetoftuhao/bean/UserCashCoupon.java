/*
 * Serializable coupon record holding amount, threshold, expiry time, status and type. Only amount
 * and id can be read back through getters; the other fields can only be set, and Java
 * serialization still writes and restores them with the object.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {

	private static final long serialVersionUID = 1L;

	private int amount;
	private String description;
	/**
	 * Stored exactly as passed, with no unit or time zone conversion.
	 */
	private long expireTime;
	private long id;
	private String name;
	private int status;
	private int threshold;
	private int type;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public void setType(int type) {
		this.type = type;
	}

}
