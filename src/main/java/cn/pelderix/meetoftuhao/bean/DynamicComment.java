/*
 * Holds one comment on a dynamic post: its author, reply target, text and an optional content
 * section. Several setters and getters are aliases over one field, so the last write through any
 * alias is what every reader sees.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicComment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Written by setAvatar and also by setTag.
	 */
	private String avatar;
	private String content;
	private String createTime;
	/**
	 * Boxed id written by setId and setCommentId and read by getId and getCommentId. It is null
	 * until one of the setters runs.
	 */
	private Long id;
	/**
	 * Written by setNickname and setSignature, and read by getNickname and getAuthorName.
	 */
	private String nickname;
	/**
	 * setReplyToId and setReplyUserId both write this field.
	 */
	private String replyToId;
	/**
	 * setReplyName, setReplyNickname and setReplyToName all write this field.
	 */
	private String replyToName;
	private LongContentSection section;
	private String timeText;
	private String type;
	/**
	 * Read by both getUserId and getAuthorId.
	 */
	private String userId;

	public String getAuthorId() {
		return userId;
	}

	public String getAuthorName() {
		return nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Long getCommentId() {
		return id;
	}

	public void setCommentId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setReplyName(String replyToName) {
		this.replyToName = replyToName;
	}

	public void setReplyNickname(String replyToName) {
		this.replyToName = replyToName;
	}

	public void setReplyToId(String replyToId) {
		this.replyToId = replyToId;
	}

	public void setReplyToName(String replyToName) {
		this.replyToName = replyToName;
	}

	public void setReplyUserId(String replyToId) {
		this.replyToId = replyToId;
	}

	public void setSection(LongContentSection section) {
		this.section = section;
	}

	public void setSignature(String nickname) {
		this.nickname = nickname;
	}

	public void setTag(String avatar) {
		this.avatar = avatar;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
