/*
 * Serializable bag of per-user settings, quotas, counters, prices and prompt texts with no logic
 * of its own: each member stores or returns one field unchanged. Many fields have only a getter or
 * only a setter, so outside code can change just some values through accessors, while Java
 * serialization writes and restores every non-static field. Usage counters such as the used free
 * chats and used dates are writable, while their matching limits are read-only here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserDataConfig implements Serializable {

	/**
	 * Kept at 1 so a stream written before fields were added or removed still reads back, with any
	 * new fields at their defaults; changing a field's type would still make reading fail.
	 */
	private static final long serialVersionUID = 1L;

	private boolean active;
	/**
	 * The agreeDate fields pair a read-only limit with a writable used counter; nothing here
	 * compares them, so callers decide when the used count has reached the limit.
	 */
	private int agreeDateLimit;
	private String agreeDatePrompt;
	private int agreeDateUsed;
	/**
	 * Held as a double, unlike the int amount on the coupon class, so values with a fraction are
	 * kept without rounding.
	 */
	private double amount;
	private int applyCount;
	private boolean auditRequired;
	private double baseRate;
	private int billingSeconds;
	private int bonus;
	private int callCost;
	/**
	 * The only boxed field: it is null on a new object and there is no setter here, so unboxing
	 * getCallEnabled straight into a boolean throws NullPointerException.
	 */
	private Boolean callEnabled;
	private int chatMessageLimit;
	private int chatUserLimit;
	private int count;
	private int createdDateCount;
	private boolean customNotification;
	private int dateCount;
	private double datePrice;
	private String dateVipPrompt;
	private boolean dateWebEnabled;
	private int delay;
	private boolean deleted;
	private String detail;
	private boolean enabled;
	private int exchangeCodeSwitch;
	private int extra;
	/**
	 * Like the agreeDate pair, freeChatLimit can only be read while freeChatUsed can also be
	 * written; on a new object both start at 0.
	 */
	private int freeChatLimit;
	private int freeChatUsed;
	private int freeCreateCount;
	private int freeDateLimit;
	private boolean freeReplyEnabled;
	private String giftPrompt;
	private int giftPromptMode;
	private boolean hidden;
	private boolean hideEnabled;
	private int joinedDateCount;
	private int levelCap;
	/**
	 * limit, offset and pageSize can only be set, and they are stored as given with no range
	 * check, so zero or negative values are kept.
	 */
	private int limit;
	private boolean loaded;
	private boolean locked;
	/**
	 * minLevel can be read and written, maxLevel only written and levelCap both; no method keeps
	 * minLevel at or below maxLevel.
	 */
	private int maxLevel;
	private int minLevel;
	private boolean muted;
	private int offset;
	private int pageSize;
	private boolean payHidden;
	private int pricePerMinute;
	private int quickPayMode;
	private int quota;
	private double rate;
	private boolean ready;
	private int rechargeState;
	private String remark;
	private int replyCount;
	/**
	 * replyDateLimit and replyDateUsed follow the same limit-and-counter pattern, while
	 * replyLimitIndex and replyPrice are read-only.
	 */
	private int replyDateLimit;
	private String replyDatePrompt;
	private int replyDateUsed;
	private int replyLimitIndex;
	private double replyPrice;
	private int retryCount;
	private boolean singleCallEnabled;
	private int slotCount;
	private int sortOrder;
	private int speed;
	private boolean stateEnabled;
	private int step;
	private String tempPrompt;
	private String tempVipPrompt;
	/**
	 * The eight numbered text fields can only be set; no getter returns them, so their values
	 * leave the object only through serialization.
	 */
	private String textEight;
	private String textFive;
	private String textFour;
	private String textOne;
	private String textSeven;
	private String textSix;
	private String textThree;
	private String textTwo;
	/**
	 * A double here, while the coupon class keeps its threshold as an int; passing an int to the
	 * setter widens without loss.
	 */
	private double threshold;
	private int timeout;
	private boolean tipsEnabled;
	private int version;
	private int vipGuideMode;
	private String vipPrompt;
	/**
	 * voiceCallThreshold, voicePrice and pricePerMinute are read-only here; pricePerMinute is an
	 * int while voicePrice is a double.
	 */
	private int voiceCallThreshold;
	private double voicePrice;
	private boolean warningEnabled;
	private int weight;

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getAgreeDateLimit() {
		return agreeDateLimit;
	}

	public String getAgreeDatePrompt() {
		return agreeDatePrompt;
	}

	public int getAgreeDateUsed() {
		return agreeDateUsed;
	}

	/**
	 * Stores the count as given; nothing here raises it, clamps it or checks it against
	 * getAgreeDateLimit.
	 */
	public void setAgreeDateUsed(int agreeDateUsed) {
		this.agreeDateUsed = agreeDateUsed;
	}

	/**
	 * Overwrites amount with no check for negative values or NaN.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public boolean isAuditRequired() {
		return auditRequired;
	}

	public void setBaseRate(double baseRate) {
		this.baseRate = baseRate;
	}

	public int getBillingSeconds() {
		return billingSeconds;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public int getCallCost() {
		return callCost;
	}

	/**
	 * Returns a Boolean rather than a boolean, so an unset value reaches callers as null.
	 */
	public Boolean getCallEnabled() {
		return callEnabled;
	}

	public int getChatMessageLimit() {
		return chatMessageLimit;
	}

	public int getChatUserLimit() {
		return chatUserLimit;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCreatedDateCount() {
		return createdDateCount;
	}

	public void setCreatedDateCount(int createdDateCount) {
		this.createdDateCount = createdDateCount;
	}

	public boolean isCustomNotification() {
		return customNotification;
	}

	public int getDateCount() {
		return dateCount;
	}

	public void setDateCount(int dateCount) {
		this.dateCount = dateCount;
	}

	public double getDatePrice() {
		return datePrice;
	}

	public String getDateVipPrompt() {
		return dateVipPrompt;
	}

	public boolean isDateWebEnabled() {
		return dateWebEnabled;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getExchangeCodeSwitch() {
		return exchangeCodeSwitch;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public int getFreeChatLimit() {
		return freeChatLimit;
	}

	public int getFreeChatUsed() {
		return freeChatUsed;
	}

	/**
	 * There is no increment method, so counting one use means reading getFreeChatUsed, adding one
	 * and writing the sum back, which is not atomic across threads.
	 */
	public void setFreeChatUsed(int freeChatUsed) {
		this.freeChatUsed = freeChatUsed;
	}

	public int getFreeCreateCount() {
		return freeCreateCount;
	}

	public int getFreeDateLimit() {
		return freeDateLimit;
	}

	public boolean isFreeReplyEnabled() {
		return freeReplyEnabled;
	}

	public String getGiftPrompt() {
		return giftPrompt;
	}

	public int getGiftPromptMode() {
		return giftPromptMode;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHideEnabled() {
		return hideEnabled;
	}

	public int getJoinedDateCount() {
		return joinedDateCount;
	}

	public void setJoinedDateCount(int joinedDateCount) {
		this.joinedDateCount = joinedDateCount;
	}

	public int getLevelCap() {
		return levelCap;
	}

	/**
	 * levelCap is the one level field with both a getter and a setter; values are stored without
	 * bounds.
	 */
	public void setLevelCap(int levelCap) {
		this.levelCap = levelCap;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public int getMinLevel() {
		return minLevel;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public boolean isPayHidden() {
		return payHidden;
	}

	public int getPricePerMinute() {
		return pricePerMinute;
	}

	public int getQuickPayMode() {
		return quickPayMode;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public int getRechargeState() {
		return rechargeState;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getReplyDateLimit() {
		return replyDateLimit;
	}

	public String getReplyDatePrompt() {
		return replyDatePrompt;
	}

	public int getReplyDateUsed() {
		return replyDateUsed;
	}

	public void setReplyDateUsed(int replyDateUsed) {
		this.replyDateUsed = replyDateUsed;
	}

	public int getReplyLimitIndex() {
		return replyLimitIndex;
	}

	public double getReplyPrice() {
		return replyPrice;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public boolean isSingleCallEnabled() {
		return singleCallEnabled;
	}

	public void setSlotCount(int slotCount) {
		this.slotCount = slotCount;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public boolean isStateEnabled() {
		return stateEnabled;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getTempPrompt() {
		return tempPrompt;
	}

	public String getTempVipPrompt() {
		return tempVipPrompt;
	}

	public void setTextEight(String textEight) {
		this.textEight = textEight;
	}

	public void setTextFive(String textFive) {
		this.textFive = textFive;
	}

	public void setTextFour(String textFour) {
		this.textFour = textFour;
	}

	public void setTextOne(String textOne) {
		this.textOne = textOne;
	}

	public void setTextSeven(String textSeven) {
		this.textSeven = textSeven;
	}

	public void setTextSix(String textSix) {
		this.textSix = textSix;
	}

	public void setTextThree(String textThree) {
		this.textThree = textThree;
	}

	public void setTextTwo(String textTwo) {
		this.textTwo = textTwo;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public boolean isTipsEnabled() {
		return tipsEnabled;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getVipGuideMode() {
		return vipGuideMode;
	}

	public String getVipPrompt() {
		return vipPrompt;
	}

	public int getVoiceCallThreshold() {
		return voiceCallThreshold;
	}

	public double getVoicePrice() {
		return voicePrice;
	}

	public boolean isWarningEnabled() {
		return warningEnabled;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

}
