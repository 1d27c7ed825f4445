/*
 * Serializable bean for the detail of one date theme: text, cover, location, counts, rating,
 * applicant flags, sections of long content and a list of users. Fields are stored and returned as
 * given, with no copying or checks. Several names alias one field: favored is written by
 * setFavored and setFollowed and read by isFollowed. coverUrl is read by getImageUrl, currentCount
 * by getMemberCount, and longContentSections by getContents.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateThemeDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String coverUrl;
	private int currentCount;
	private long dayOfWeek;
	private String description;
	private boolean favored;
	private boolean femaleCanApply;
	private int flag;
	/**
	 * latitude and longitude are boxed and their setters take Double, so null can be stored and
	 * read back; unboxing a null into double throws NullPointerException.
	 */
	private Double latitude;
	private ArrayList<LongContentSection> longContentSections;
	private Double longitude;
	private boolean maleCanApply;
	private int maxCount;
	private double rating;
	private String suitableFor;
	private String summary;
	/**
	 * themeId is boxed, but setThemeId takes a long, so it is null only until it is first set.
	 */
	private Long themeId;
	private String title;
	private boolean tutor;
	private List<User> users;
	private long vipLevel;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are visible through this
	 * object.
	 */
	public ArrayList<LongContentSection> getContents() {
		return longContentSections;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	public void setDayOfWeek(long dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFavored(boolean favored) {
		this.favored = favored;
	}

	public void setFemaleCanApply(boolean femaleCanApply) {
		this.femaleCanApply = femaleCanApply;
	}

	public int getFlag() {
		return flag;
	}

	public boolean isFollowed() {
		return favored;
	}

	public void setFollowed(boolean favored) {
		this.favored = favored;
	}

	public String getImageUrl() {
		return coverUrl;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongContentSections(ArrayList<LongContentSection> longContentSections) {
		this.longContentSections = longContentSections;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setMaleCanApply(boolean maleCanApply) {
		this.maleCanApply = maleCanApply;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * Reads currentCount: after setCurrentCount(3) this returns 3; maxCount is set separately and
	 * is not consulted.
	 */
	public int getMemberCount() {
		return currentCount;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public void setSuitableFor(String suitableFor) {
		this.suitableFor = suitableFor;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Long getThemeId() {
		return themeId;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTutor(boolean tutor) {
		this.tutor = tutor;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public void setVipLevel(long vipLevel) {
		this.vipLevel = vipLevel;
	}

}
