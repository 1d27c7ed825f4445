/*
 * Holds one dynamic post as a serializable data holder: its author, text, media, location,
 * counters, comments and topics. Many accessors are aliases over one shared field, so writing
 * through one name changes what every other name reads. For example, setZanCount(5) makes
 * getLikeCount, getPraiseNum and getZanCount all return 5. Counts are stored apart from the lists
 * they describe and are never derived from them. Boxed fields such as id, status and type read as
 * null until a setter assigns them.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public field that callers read and write directly, with no accessor. It starts false, and
	 * nothing in this class changes it.
	 */
	public boolean selected;

	private String address;
	private String city;
	private int commentCount;
	private List<DynamicComment> comments;
	private String content;
	private int coverHeight;
	private String coverUrl;
	private int coverWidth;
	private String createTime;
	private String detail;
	private String displayText;
	/**
	 * Shared by getFlag, getBadgeFlag and getLabelFlag, so all three always read the same number.
	 * setFlag is its only writer.
	 */
	private int flag;
	private boolean hasMoreComments;
	/**
	 * Boxed so it can be null before assignment. setId(long) and setDynamicId(Long) both write it,
	 * and getId, getDynamicId and getKey all read it.
	 */
	private Long id;
	private int imageHeight;
	private String imageUrl;
	private int imageWidth;
	private Long lastCommentId;
	private double latitude;
	private String location;
	private double longitude;
	private String mentionName;
	/**
	 * Stored picture count, read through getImageCount. Only setPicNum sets it, and it does not
	 * follow the size of pictures.
	 */
	private int picNum;
	private ArrayList<MultiPictureBean> pictures;
	/**
	 * Written by setPraiseCount, setLikeCount, setPraiseNum and setZanCount, and read by
	 * getLikeCount, getPraiseNum and getZanCount. The last write from any of them is what all
	 * readers see.
	 */
	private int praiseCount;
	/**
	 * Kept separately from praiseUsers; setting one leaves the other unchanged.
	 */
	private String praiseUserIds;
	/**
	 * One list shared by getLikeUsers and getZanUsers. setLikeUsers, setPraiseUsers or setZanUsers
	 * replaces it.
	 */
	private ArrayList<User> praiseUsers;
	/**
	 * Read by isLiked and isZan and written by setLiked, setPraised and setZan, which all share
	 * this one flag.
	 */
	private boolean praised;
	private int privacy;
	private String province;
	private long publishTime;
	private String relatedId;
	private String replaceText;
	private ArrayList<LongContentSection> sections;
	private String shareUrl;
	/**
	 * sourceIndex and sourceTag are boxed, so their getters return null when they were never
	 * assigned.
	 */
	private Integer sourceIndex;
	private Long sourceTag;
	private Integer status;
	private String thumbUrl;
	private String time;
	private String title;
	private DynamicTopicPush topicPush;
	private String topicText;
	private List<Topics> topics;
	private Integer type;
	private User user;
	private Double userLatitude;
	private Double userLongitude;
	private String videoUrl;
	private int viewCount;

	public void setAddress(String address) {
		this.address = address;
	}

	public int getBadgeFlag() {
		return flag;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Alias of getCommentCount over commentCount. setCommentNum and setCommentCount are likewise
	 * interchangeable.
	 */
	public int getCommentNum() {
		return commentCount;
	}

	public void setCommentNum(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<DynamicComment> getComments() {
		return comments;
	}

	public void setComments(List<DynamicComment> comments) {
		this.comments = comments;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCoverHeight() {
		return coverHeight;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getCoverWidth() {
		return coverWidth;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDetail() {
		return detail;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public Long getDynamicId() {
		return id;
	}

	public void setDynamicId(Long id) {
		this.id = id;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * hasMore and hasMoreComments read the same flag, and setHasMore and setHasMoreComments write
	 * it.
	 */
	public boolean hasMore() {
		return hasMoreComments;
	}

	public void setHasMore(boolean hasMoreComments) {
		this.hasMoreComments = hasMoreComments;
	}

	public boolean hasMoreComments() {
		return hasMoreComments;
	}

	public void setHasMoreComments(boolean hasMoreComments) {
		this.hasMoreComments = hasMoreComments;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Autoboxes the primitive, so this overload cannot store null. setDynamicId takes a Long and
	 * can.
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Returns picNum as stored. For instance, it returns 0 even when pictures holds three entries
	 * if setPicNum was never called.
	 */
	public int getImageCount() {
		return picNum;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public Long getKey() {
		return id;
	}

	public int getLabelFlag() {
		return flag;
	}

	public Long getLastCommentId() {
		return lastCommentId;
	}

	/**
	 * lastCommentId is a boxed Long, so getLastCommentId returns null until this runs.
	 */
	public void setLastCommentId(long lastCommentId) {
		this.lastCommentId = lastCommentId;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getLikeCount() {
		return praiseCount;
	}

	public void setLikeCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public ArrayList<User> getLikeUsers() {
		return praiseUsers;
	}

	public void setLikeUsers(ArrayList<User> praiseUsers) {
		this.praiseUsers = praiseUsers;
	}

	public boolean isLiked() {
		return praised;
	}

	public void setLiked(boolean praised) {
		this.praised = praised;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns videoUrl, the same value as getVideoUrl.
	 */
	public String getMediaUrl() {
		return videoUrl;
	}

	public String getMentionName() {
		return mentionName;
	}

	public void setPicNum(int picNum) {
		this.picNum = picNum;
	}

	/**
	 * Returns imageUrl, the same value as getImageUrl.
	 */
	public String getPicUrl() {
		return imageUrl;
	}

	/**
	 * Returns the same list reference as getPictures, so changes to the returned list show through
	 * both.
	 */
	public ArrayList<MultiPictureBean> getPictureList() {
		return pictures;
	}

	public ArrayList<MultiPictureBean> getPictures() {
		return pictures;
	}

	public void setPictures(ArrayList<MultiPictureBean> pictures) {
		this.pictures = pictures;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getPraiseNum() {
		return praiseCount;
	}

	public void setPraiseNum(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setPraiseUserIds(String praiseUserIds) {
		this.praiseUserIds = praiseUserIds;
	}

	public void setPraiseUsers(ArrayList<User> praiseUsers) {
		this.praiseUsers = praiseUsers;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public int getPrivacy() {
		return privacy;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public String getRelatedId() {
		return relatedId;
	}

	public String getReplaceText() {
		return replaceText;
	}

	public ArrayList<LongContentSection> getSections() {
		return sections;
	}

	public void setSections(ArrayList<LongContentSection> sections) {
		this.sections = sections;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public Integer getSourceIndex() {
		return sourceIndex;
	}

	public Long getSourceTag() {
		return sourceTag;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * Autoboxes into the Integer status; getStatus returns null until this is called.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Reads replaceText, the same value as getReplaceText.
	 */
	public String getTargetName() {
		return replaceText;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Reads time, the same value as getTime.
	 */
	public String getTimeText() {
		return time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DynamicTopicPush getTopicPush() {
		return topicPush;
	}

	public String getTopicText() {
		return topicText;
	}

	/**
	 * Reads topicText, the same value as getTopicText.
	 */
	public String getTopicTitle() {
		return topicText;
	}

	public List<Topics> getTopics() {
		return topics;
	}

	public void setTopics(List<Topics> topics) {
		this.topics = topics;
	}

	/**
	 * Writes the same topics field as setTopics; the last call wins.
	 */
	public void setTopicsList(List<Topics> topics) {
		this.topics = topics;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Autoboxes into the Integer type; getType returns null until this is called.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * userLatitude and userLongitude are boxed Doubles kept apart from latitude and longitude.
	 * These setters write only the user pair.
	 */
	public void setUserLatitude(double userLatitude) {
		this.userLatitude = userLatitude;
	}

	public void setUserLongitude(double userLongitude) {
		this.userLongitude = userLongitude;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public boolean isZan() {
		return praised;
	}

	public void setZan(boolean praised) {
		this.praised = praised;
	}

	public int getZanCount() {
		return praiseCount;
	}

	public void setZanCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public ArrayList<User> getZanUsers() {
		return praiseUsers;
	}

	public void setZanUsers(ArrayList<User> praiseUsers) {
		this.praiseUsers = praiseUsers;
	}

}
