/*
 * Carries one pending post through PublishTask: its kind, text and topics, who may see it, the
 * video file or picture list, and the location. PublishTask reads type to choose its path. After a
 * video upload it writes the server's video address and location back into this object, and it
 * sets syncStatus when the post ends. PublishManager keeps each instance in its pending list until
 * it succeeds, so the list and the task share the same object.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.meetoftuhao.StringHelper;

import java.io.Serializable;
import java.util.List;

public class PublishStateBean implements Serializable {
	private static final long serialVersionUID = 7419228452229210970L;
	/**
	 * Chooses the path in PublishTask.run: 0 sends the post directly, 1 compresses and uploads the
	 * images first, and 2 uploads the video file first; any other value fails at once.
	 */
	private int type;
	private String content;
	private Integer topicId;
	//话题
	private List<String> topics;
	/**
	 * PublishTask sets this to 1 on success and 2 on any failure.
	 */
	private int syncStatus;
	/**
	 * Read only after a successful post, to pick one of three tip messages: 2, 1, or any other
	 * value.
	 */
	private int permission;
	private String filePath;
	private Double duration;
	private String cover;
	private String videoUrl;
	private String province;
	private String city;
	private String address;
	//多张图片bean
	private List<PublishImgFileBean> images;
	private double latitude;
	private double longitude;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public List<String> getTopics() {
		return topics;
	}

	public void setTopics(List<String> topics) {
		this.topics = topics;
	}

	public int getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Double getDuration() {
		return duration;
	}

	public void setDuration(Double duration) {
		this.duration = duration;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<PublishImgFileBean> getImages() {
		return images;
	}

	public void setImages(List<PublishImgFileBean> images) {
		this.images = images;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(StringHelper.lookup("") + type);
		sb.append(StringHelper.lookup("") + content);
		sb.append(StringHelper.lookup("") + topicId);
		sb.append(StringHelper.lookup("") + permission);
		sb.append(StringHelper.lookup("") + filePath);
		sb.append(StringHelper.lookup("") + duration);
		sb.append(StringHelper.lookup("") + cover);
		sb.append(StringHelper.lookup("") + videoUrl);
		// The image count and entries are written only for a non-empty list; each entry is its
		// index, a separator, then that bean's own string.
		if (images != null && !images.isEmpty()) {
			sb.append(StringHelper.lookup("") + images.size());
			for (int i = 0; i < images.size(); i++) {
				sb.append(i + StringHelper.lookup("") + images.get(i).toString());
			}
			sb.append(StringHelper.lookup(""));
		}
		return sb.toString();
	}
}
