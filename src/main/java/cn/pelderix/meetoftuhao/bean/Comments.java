/*
 * Serializable bean for one comment or reply. It is either built empty and filled by setters, or
 * built in one step by the six-argument constructor. Several accessors share a field: likeCount
 * has two setters, replyToName has two setters and one getter, and replyToUserId is read by both
 * getReplyToUserId and getUserId.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comments implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long appointmentId;
	private Long commentId;
	private String content;
	private Long contentId;
	private String createTime;
	private Integer itemId;
	private String label;
	/**
	 * Written by both setLikeCount and setPraiseCount; whichever is called later wins.
	 */
	private Integer likeCount;
	private Integer praiseState;
	private int replyCount;
	private String replyToName;
	private Long replyToUserId = Long.valueOf(-1); // -1: no reply target (buildComment), as the parsers read none
	private Integer status;
	private Integer type;
	private User user;

	public void setAppointmentId(long appointmentId) {
		this.appointmentId = appointmentId;
	}

	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setPraiseCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setPraiseState(int praiseState) {
		this.praiseState = praiseState;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * Same field as setReplyToName; getReplyTo reads it back.
	 */
	public void setReplyName(String replyToName) {
		this.replyToName = replyToName;
	}

	public String getReplyTo() {
		return replyToName;
	}

	public void setReplyToName(String replyToName) {
		this.replyToName = replyToName;
	}

	public Long getReplyToUserId() {
		return replyToUserId;
	}

	public void setReplyToUserId(long replyToUserId) {
		this.replyToUserId = replyToUserId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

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
	 * Returns replyToUserId, not the id of the comment's own user; for a comment built by the
	 * no-argument constructor it is -1.
	 */
	public Long getUserId() {
		return replyToUserId;
	}

	/**
	 * Leaves replyToUserId at -1, replyCount at 0 and every other field null.
	 */
	public Comments() {
	}

	/**
	 * commentId and itemId are boxed parameters stored as given, so they may be null.
	 */
	public Comments(User user, String content, String replyToName, Long replyToUserId, Long commentId, Integer itemId) {
		this.user = user;
		this.content = content;
		this.replyToName = replyToName;
		// Overrides the -1 default with the argument; passing null makes getReplyToUserId return
		// null.
		this.replyToUserId = replyToUserId;
		this.commentId = commentId;
		this.itemId = itemId;
	}

}
