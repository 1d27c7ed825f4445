/*
 * Serializable bean for one date post, held as a flat set of fields with accessors and no logic.
 * Many accessors are aliases over a shared field, so a value written under one name is read back
 * under another; status, creator, title, dateTime and timePeriod each have several readers. Boxed
 * fields such as status, commentCount or latitude read back as null until set, while primitive
 * fields read back as 0 or false. Callers that unbox a boxed getter must therefore check it for
 * null first.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The boxed (Integer, Long, Double) fields start as null, and their setters take primitives,
	 * so once set they cannot be cleared back to null through this class.
	 */
	private Ad ad;
	private String address;
	/**
	 * ageMax and ageMin are separate from maxAge and minAge further down: setAgeMax and setAgeMin
	 * fill only these two, and getMaxAge and getMinAge do not read them.
	 */
	private Integer ageMax;
	private Integer ageMin;
	private int applied;
	private Long appointmentId;
	private int appointmentType;
	private String areaName;
	private int auditState;
	private Double balance;
	private int browseCount;
	private Integer byCar;
	/**
	 * Read back through hasMoreComments rather than a matching getter.
	 */
	private boolean canUse;
	private Integer category;
	private String city;
	private String code;
	private Integer commentCount;
	private List<Comments> comments;
	private String content;
	private int coverHeight;
	private int coverWidth;
	private Long createTime;
	private User creator;
	private List<DateTheme> dateThemes;
	private String dateTime;
	private String dateType;
	private String deadline;
	private String description;
	private Double distance;
	private long duration;
	private int endHour;
	private String endTime;
	private int friendStatus;
	private Integer gender;
	private Integer giftId;
	private String giftName;
	private long giftNumber;
	private double giftPrice;
	private String imageUrl;
	private Integer joinCount;
	private Integer joinState;
	private Double latitude;
	private int level;
	private Double longitude;
	private int looks;
	private int maxAge;
	private int maxCount;
	/**
	 * Filled by setMessages and read by getHotComments; it is separate from the comments list.
	 */
	private List<Comments> messages;
	private Integer minAge;
	private Long modifyTime;
	private String note;
	private int payType;
	private Integer paymentType;
	private Integer peopleCount;
	private long placeId;
	private int placeType;
	private Integer postType;
	private Double price;
	private String publishTime;
	private int readState;
	private int remainCount;
	private Integer replyCount;
	private ReplyData replyData;
	private Long replyId;
	/**
	 * replyTime is an int, while dateTime, endTime and publishTime are strings and startTime,
	 * createTime and updateTime are Long.
	 */
	private int replyTime;
	private Long serverTime;
	private String shareUrl;
	private int sortIndex;
	private int startHour;
	private Long startTime;
	private int state;
	private Integer status;
	private String themeDetail;
	private int themeId;
	private int themeType;
	private int timePeriod;
	private String title;
	private int type;
	private String typeName;
	private Long updateTime;
	private String videoCoverUrl;
	private String videoUrl;
	private int viewCount;
	private Double vipRequirement;

	public Ad getAd() {
		return ad;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAgeMax(int ageMax) {
		this.ageMax = ageMax;
	}

	public void setAgeMin(int ageMin) {
		this.ageMin = ageMin;
	}

	public void setApplied(int applied) {
		this.applied = applied;
	}

	/**
	 * Reads applied, which setApplied writes.
	 */
	public int getApplyStatus() {
		return applied;
	}

	public void setAppointmentId(long appointmentId) {
		this.appointmentId = appointmentId;
	}

	public void setAppointmentType(int appointmentType) {
		this.appointmentType = appointmentType;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getAuditState() {
		return auditState;
	}

	public Double getBalance() {
		return balance;
	}

	/**
	 * The primitive argument is boxed, so getBalance returns a non-null Double afterwards.
	 */
	public void setBalance(double balance) {
		this.balance = balance;
	}

	public int getBrowseCount() {
		return browseCount;
	}

	/**
	 * Returns null when byCar was never filled, since this class has no setter for it.
	 */
	public Integer getByCar() {
		return byCar;
	}

	public void setCanUse(boolean canUse) {
		this.canUse = canUse;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Null until setCommentCount runs, so int n = getCommentCount() before that throws
	 * NullPointerException on unboxing.
	 */
	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}

	/**
	 * Reads paymentType, written by setPaymentType; payType is a different field, read by
	 * getPayType.
	 */
	public Integer getConsumeType() {
		return paymentType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCoverHeight() {
		return coverHeight;
	}

	/**
	 * Shares imageUrl with setImageUrl; the video cover has its own field.
	 */
	public String getCoverUrl() {
		return imageUrl;
	}

	public int getCoverWidth() {
		return coverWidth;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public User getCreator() {
		return creator;
	}

	public void setCreator(User creator) {
		this.creator = creator;
	}

	/**
	 * Returns the appointmentId written by setAppointmentId, or null if it was never set; for
	 * example, setAppointmentId(42) makes this return 42L.
	 */
	public Long getDateId() {
		return appointmentId;
	}

	/**
	 * Same field as getStatus: after setStatus(2) both return 2, and before any setStatus call
	 * both return null.
	 */
	public Integer getDateStatus() {
		return status;
	}

	public List<DateTheme> getDateThemes() {
		return dateThemes;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDateType() {
		return dateType;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getFriendStatus() {
		return friendStatus;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGiftNumber(long giftNumber) {
		this.giftNumber = giftNumber;
	}

	public void setGiftPrice(double giftPrice) {
		this.giftPrice = giftPrice;
	}

	/**
	 * Reports canUse, the flag written by setCanUse.
	 */
	public boolean hasMoreComments() {
		return canUse;
	}

	public List<Comments> getHotComments() {
		return messages;
	}

	/**
	 * Returns updateTime, the same value as getUpdateTime, not appointmentId: after
	 * setUpdateTime(1000) this returns 1000L, while getDateId may still be null.
	 */
	public Long getId() {
		return updateTime;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Integer getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public Integer getJoinState() {
		return joinState;
	}

	public void setJoinState(int joinState) {
		this.joinState = joinState;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getLooks() {
		return looks;
	}

	/**
	 * Primitive, so it returns 0 when unset, whereas getMinAge returns null in that case.
	 */
	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * Writes description, so it overwrites whatever setDescription stored, and getDescription then
	 * returns this value.
	 */
	public void setMessageType(String description) {
		this.description = description;
	}

	public void setMessages(List<Comments> messages) {
		this.messages = messages;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getPayType() {
		return payType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public long getPlaceId() {
		return placeId;
	}

	public int getPlaceType() {
		return placeType;
	}

	public Integer getPostType() {
		return postType;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPublishTime() {
		return publishTime;
	}

	/**
	 * getPublisher, getCreator and getUser all read creator, which setCreator and setUser both
	 * write.
	 */
	public User getPublisher() {
		return creator;
	}

	public int getReadState() {
		return readState;
	}

	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}

	/**
	 * Boxed with no setter in this class, so unboxing it needs a null check.
	 */
	public Integer getReplyCount() {
		return replyCount;
	}

	public void setReplyData(ReplyData replyData) {
		this.replyData = replyData;
	}

	public Long getReplyId() {
		return replyId;
	}

	/**
	 * Returns the object stored by setReplyData.
	 */
	public ReplyData getReplyInfo() {
		return replyData;
	}

	public int getReplyTime() {
		return replyTime;
	}

	public Long getServerTime() {
		return serverTime;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	/**
	 * Boxed: after setStartTime(0) it returns 0L, which differs from the null of an unset value.
	 */
	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * state is a primitive int distinct from the boxed status, so setState leaves getStatus and
	 * getDateStatus unchanged.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getThemeDetail() {
		return themeDetail;
	}

	public int getThemeId() {
		return themeId;
	}

	/**
	 * getTitle, getTheme and getThemeName share title: setTitle("Tea") makes all three return
	 * "Tea".
	 */
	public String getThemeName() {
		return title;
	}

	public void setThemeType(int themeType) {
		this.themeType = themeType;
	}

	/**
	 * getTime/setTime and getDateTime/setDateTime are two names over the same dateTime string.
	 */
	public String getTime() {
		return dateTime;
	}

	public void setTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public int getTimePeriod() {
		return timePeriod;
	}

	/**
	 * Same value as getTimePeriod.
	 */
	public int getTimeSlot() {
		return timePeriod;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	/**
	 * Also changes what getId returns.
	 */
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public User getUser() {
		return creator;
	}

	/**
	 * Writes the same creator field as setCreator, so whichever of the two is called last wins.
	 */
	public void setUser(User creator) {
		this.creator = creator;
	}

	public String getVideoCoverUrl() {
		return videoCoverUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public Double getVipRequirement() {
		return vipRequirement;
	}

	public String getTheme() {
		return title;
	}

	/**
	 * Replaces the dateThemes list read by getDateThemes. getTheme returns the title string
	 * instead, so a value passed to setTheme is not what getTheme returns.
	 */
	public void setTheme(List<DateTheme> themes) {
		this.dateThemes = themes;
	}

}
