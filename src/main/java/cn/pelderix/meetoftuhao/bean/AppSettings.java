package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * Serializable bean of counters and flags for badges and sign-in state, stored and returned
 * without logic. Some getters read a field under another name: getFansCount reads followNewsCount,
 * getUnreadCount reads dateBadgeCount, and hasNewGift reads hasNew. Each of those fields is
 * written by the setter named after it.
 */
public class AppSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	private int commentCount;
	private int dateBadgeCount;
	private int followNewsCount;
	private boolean gainFcoinViewed;
	private boolean hasNew;
	private int mineNewsCount;
	private int replyCount;
	private boolean signFlag;
	private boolean signShown;
	private boolean signed;
	private boolean topicNew;

	public int getCommentCount() {
		return commentCount;
	}

	public void setDateBadgeCount(int dateBadgeCount) {
		this.dateBadgeCount = dateBadgeCount;
	}

	/**
	 * After setFollowNewsCount(5) this returns 5.
	 */
	public int getFansCount() {
		return followNewsCount;
	}

	public void setFollowNewsCount(int followNewsCount) {
		this.followNewsCount = followNewsCount;
	}

	public boolean isGainFcoinViewed() {
		return gainFcoinViewed;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	public boolean hasNewGift() {
		return hasNew;
	}

	public void setMineNewsCount(int mineNewsCount) {
		this.mineNewsCount = mineNewsCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	/**
	 * getSignFlag, isSignShown and isSigned read three separate flags, each with its own setter.
	 */
	public boolean getSignFlag() {
		return signFlag;
	}

	public void setSignFlag(boolean signFlag) {
		this.signFlag = signFlag;
	}

	public boolean isSignShown() {
		return signShown;
	}

	public void setSignShown(boolean signShown) {
		this.signShown = signShown;
	}

	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	public boolean hasTopicNew() {
		return topicNew;
	}

	public void setTopicNew(boolean topicNew) {
		this.topicNew = topicNew;
	}

	/**
	 * Reads dateBadgeCount as set by setDateBadgeCount; mineNewsCount is set separately and is not
	 * added in.
	 */
	public int getUnreadCount() {
		return dateBadgeCount;
	}

}
