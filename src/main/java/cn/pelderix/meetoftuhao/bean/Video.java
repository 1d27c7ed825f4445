/*
 * Serializable video record with cover and video URLs, two times, like count, privacy, state and a
 * selected flag; only some of these fields have getters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	private String coverUrl;
	private String createTime;
	private long id;
	private int likeCount;
	private int privacy;
	private boolean selected;
	private int state;
	/**
	 * uploadTime is a long while createTime is a String, so the two times are kept in different
	 * forms and nothing here converts between them.
	 */
	private long uploadTime;
	private String url;

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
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

	public void setState(int state) {
		this.state = state;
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

	/**
	 * Alias of setUrl: both write the same url field, so whichever is called last wins.
	 */
	public void setVideoUrl(String url) {
		this.url = url;
	}

}
