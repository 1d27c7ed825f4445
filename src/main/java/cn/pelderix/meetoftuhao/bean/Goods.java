/*
 * Describes a goods item with its several price kinds, counts, limits and owner details, as a
 * serializable holder. Several getters alias one field: getPrice, getMaxValue and getPrimaryPrice
 * all read price, while getFreePrice, getMinValue and getSecondaryPrice all read freePrice. The id
 * and the type are each read under two or three names. setStatus writes useState rather than a
 * separate status field.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public field that callers set and read without accessors; it starts false.
	 */
	public boolean selected;

	private int age;
	private int amount;
	/**
	 * Set by setCategory and read back through getCategoryId.
	 */
	private int category;
	private int charm;
	private double coinPrice;
	/**
	 * Written by setCount and read through getQuantity.
	 */
	private int count;
	private String description;
	private double diamondPrice;
	/**
	 * discount, price, limitCount and tagType are boxed and start null. setDiscount, setPrice and
	 * setLimitCount autobox their primitive argument into them.
	 */
	private Double discount;
	private double fcoinPrice;
	private int forMan;
	private int forWoman;
	private double freePrice;
	/**
	 * Read by getId and getGoodsId; setId is its only writer.
	 */
	private long id;
	private String image;
	private String imageUrl;
	private double latitude;
	private int level;
	private int limit;
	private Integer limitCount;
	private int limitType;
	private double longitude;
	private String name;
	private long orderId;
	private double originalPrice;
	private long ownerId;
	private int payType;
	private double pointPrice;
	private String portrait;
	private Double price;
	private int remainingCount;
	private int salePrice;
	private int sales;
	private String signature;
	private int soldCount;
	private int sortOrder;
	private int stock;
	private Integer tagType;
	private int totalCount;
	/**
	 * Read by getType, getKey and getGoodsKey, so those three always agree.
	 */
	private int type;
	/**
	 * Written by setUseState and setStatus alike; getUseState returns whichever ran last.
	 */
	private int useState;
	private User user;

	public void setAge(int age) {
		this.age = age;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getCategoryId() {
		return category;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public double getCoinPrice() {
		return coinPrice;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getDiamondPrice() {
		return diamondPrice;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public double getFcoinPrice() {
		return fcoinPrice;
	}

	public int getForMan() {
		return forMan;
	}

	public int getForWoman() {
		return forWoman;
	}

	public double getFreePrice() {
		return freePrice;
	}

	public long getGoodsId() {
		return id;
	}

	public int getGoodsKey() {
		return type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getKey() {
		return type;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public int getLimitType() {
		return limitType;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns the boxed price, so it is null until setPrice runs. Unboxing the result into a
	 * double in that state throws NullPointerException.
	 */
	public Double getMaxValue() {
		return price;
	}

	/**
	 * Returns freePrice, a primitive double that is 0.0 when never assigned.
	 */
	public double getMinValue() {
		return freePrice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public int getPayType() {
		return payType;
	}

	public double getPointPrice() {
		return pointPrice;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Double getPrimaryPrice() {
		return price;
	}

	public int getQuantity() {
		return count;
	}

	public void setRemainingCount(int remainingCount) {
		this.remainingCount = remainingCount;
	}

	public int getSalePrice() {
		return salePrice;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public double getSecondaryPrice() {
		return freePrice;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSoldCount(int soldCount) {
		this.soldCount = soldCount;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setStatus(int useState) {
		this.useState = useState;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public Integer getTagType() {
		return tagType;
	}

	/**
	 * Returns name, the same value as getName.
	 */
	public String getTitle() {
		return name;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUseState() {
		return useState;
	}

	public void setUseState(int useState) {
		this.useState = useState;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
