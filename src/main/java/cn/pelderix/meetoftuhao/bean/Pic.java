/*
 * Serializable picture record holding counts, price, privacy and state codes, an upload time, a
 * selection flag and image URLs. Callers fill it through setters and read back a handful of
 * values. Several of these values are reached through more than one accessor name bound to the
 * same field, so the last write through any alias is what every alias returns.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {

	private static final long serialVersionUID = 1L;

	private int buyState;
	private int commentNum;
	private String createTime;
	/**
	 * Boxed and with no setter in this class, so getDynamicId returns null on a Pic filled only
	 * through these setters; unboxing that into a long throws NullPointerException.
	 */
	private Long dynamicId;
	private long id;
	private int payCount;
	private int picType;
	private int praiseNum;
	private int price;
	private int privacy;
	private boolean selected;
	private int size;
	private int state;
	private String thumbUrl;
	private int type;
	private long uploadTime;
	private String url;
	private int viewCount;

	public void setBuyState(int buyState) {
		this.buyState = buyState;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Long getDynamicId() {
		return dynamicId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImageUrl() {
		return url;
	}

	/**
	 * Writes the same url field as setOriginalUrl and setUrl, so whichever of the three runs last
	 * decides what both getImageUrl and getUrl return.
	 */
	public void setImageUrl(String url) {
		this.url = url;
	}

	/**
	 * Shares praiseNum with setPraiseNum, so getPraiseNum returns the value from the later of the
	 * two calls.
	 */
	public void setLikeCount(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setOriginalUrl(String url) {
		this.url = url;
	}

	public void setPayCount(int payCount) {
		this.payCount = payCount;
	}

	public int getPicType() {
		return picType;
	}

	public void setPicType(int picType) {
		this.picType = picType;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	/**
	 * Reads thumbUrl, the same field as getThumbUrl, so one setThumbUrl call changes both.
	 */
	public String getThumbnailUrl() {
		return thumbUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

}
