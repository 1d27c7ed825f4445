/*
 * Groups what a home screen response carries: ads and their type, a page of dynamic posts, a
 * notice, topics, titles and an unread count. It only stores and returns references, and the
 * nested HomeDynamicList holds the paging state for the posts.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Home implements Serializable {

	private static final long serialVersionUID = 1L;

	private int adType;
	private List<Ad> ads;
	private HomeDynamicList dynamicList;
	private Notice notice;
	private String subTitle;
	private String title;
	private List<Topic> topics;
	/**
	 * Set through setUnreadCount; as a primitive int it is 0 until then.
	 */
	private int unreadCount;

	public int getAdType() {
		return adType;
	}

	public List<Ad> getAds() {
		return ads;
	}

	public void setAds(List<Ad> ads) {
		this.ads = ads;
	}

	public HomeDynamicList getDynamicList() {
		return dynamicList;
	}

	public void setDynamicList(HomeDynamicList dynamicList) {
		this.dynamicList = dynamicList;
	}

	public Notice getNotice() {
		return notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

}
