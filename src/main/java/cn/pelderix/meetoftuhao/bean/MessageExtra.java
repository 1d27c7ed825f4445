/*
 * Carries the extra payload attached to a chat message: command, text, goods, question options,
 * date and reply details, and sender info. Several getters read fields under other names, so the
 * name used to read a value often differs from the one used to write it.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable {

	private static final long serialVersionUID = 1L;

	private int category;
	/**
	 * Written by setChatMode and read through getSenderType.
	 */
	private int chatMode;
	/**
	 * Written by setCmd and read through getType.
	 */
	private String cmd;
	private int cost;
	private long dateId;
	private long endHour;
	private long expireTime;
	private Goods goods;
	private Integer goodsId;
	private long groupId;
	private long inviterId;
	/**
	 * setOptions keeps the caller's list reference rather than a copy.
	 */
	private List<QuestionOption> options;
	/**
	 * questionId is boxed, like goodsId, recordId, replyStatus, response and sessionId, so each
	 * reads null until assigned. setQuestionId autoboxes its int.
	 */
	private Integer questionId;
	private Long recordId;
	private Integer replyStatus;
	private String replyTime;
	private String requirement;
	private Integer response;
	private String senderName;
	private Long sessionId;
	/**
	 * Primitive flag set by setShown and read by isShown; it is false until set.
	 */
	private boolean shown;
	private long startHour;
	private long targetUserId;
	/**
	 * Written by setText and read through getContent.
	 */
	private String text;
	/**
	 * Written by setTitle and read through getGreeting.
	 */
	private String title;

	public int getCategory() {
		return category;
	}

	public void setChatMode(int chatMode) {
		this.chatMode = chatMode;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getContent() {
		return text;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public long getDateId() {
		return dateId;
	}

	public void setEndHour(long endHour) {
		this.endHour = endHour;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public String getGreeting() {
		return title;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setInviterId(long inviterId) {
		this.inviterId = inviterId;
	}

	public List<QuestionOption> getOptions() {
		return options;
	}

	public void setOptions(List<QuestionOption> options) {
		this.options = options;
	}

	public Integer getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public Long getRecordId() {
		return recordId;
	}

	public Integer getReplyStatus() {
		return replyStatus;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public Integer getResponse() {
		return response;
	}

	public String getSenderName() {
		return senderName;
	}

	public int getSenderType() {
		return chatMode;
	}

	public Long getSessionId() {
		return sessionId;
	}

	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public void setStartHour(long startHour) {
		this.startHour = startHour;
	}

	public void setTargetUserId(long targetUserId) {
		this.targetUserId = targetUserId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return cmd;
	}

}
