/*
 * Describes a purchasable tag or product with its price, amount, renewal and promotion details.
 * Reads go through aliases: getPrice, getValue and getFcoinAmount all return price, getQuantity
 * returns amount, and getProductId and getTagCode both return id.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String activityDesc;
	private String amount;
	/**
	 * autoRenew and prepaid are boxed, so getPrepaid returns null until a value is assigned.
	 */
	private Boolean autoRenew;
	private String description;
	private int duration;
	private long id;
	private String label;
	private String name;
	private Boolean prepaid;
	private String price;
	private Long promotionId;
	private String source;
	private String type;

	public String getActivityDesc() {
		return activityDesc;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAutoRenew(boolean autoRenew) {
		this.autoRenew = autoRenew;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getFcoinAmount() {
		return price;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getPrepaid() {
		return prepaid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public long getProductId() {
		return id;
	}

	public Long getPromotionId() {
		return promotionId;
	}

	public String getQuantity() {
		return amount;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public long getTagCode() {
		return id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return price;
	}

	/**
	 * Converts the Integer with String.valueOf, so setType(3) stores "3" and a null Integer stores
	 * the string "null". The String overload stores its argument as given.
	 */
	public void setType(Integer type) {
		this.type = String.valueOf(type);
	}

}
