/*
 * Aggregates a user's profile page: the user, pictures, latest dynamic, date theme, appointment,
 * gift and tag data, plus relation, block, follow and audit states. Many accessors alias one
 * field; for example, setFollowState and setAttentionState both write attentionState, and getGoods
 * and getWantGo both return dateTheme. Boxed counters and states read null until a setter
 * autoboxes a value into them, while the primitive ones start at 0.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer appointmentCount;
	private AppointmentMessage appointmentMessage;
	/**
	 * Written by setAttentionState and setFollowState and read by getAttentionState. It is null
	 * until either setter runs.
	 */
	private Integer attentionState;
	/**
	 * Written by setBlockState and setBlacklistState; getBlockState returns the last value from
	 * either.
	 */
	private Integer blockState;
	private int chatState;
	/**
	 * Read by both getDataAuditState and getDataAuditStatus.
	 */
	private int dataAudit;
	private long dateId;
	private double datePrice;
	private long dateRecordId;
	private DateTheme dateTheme;
	private Dynamic dynamic;
	private Integer giftCount;
	/**
	 * The array setters keep the caller's array reference, so later changes to its elements show
	 * through the getters.
	 */
	private String[] giftIds;
	private String[] giftImages;
	/**
	 * Written by setHeadAudit and read by getAvatarAuditState and getHeadAuditStatus.
	 */
	private int headAudit;
	private List<Pic> pics;
	private double rating;
	private int relationLevel;
	private int relationState;
	private int tagCount;
	private String[] tags;
	private User user;

	public void setAppointmentCount(int appointmentCount) {
		this.appointmentCount = appointmentCount;
	}

	public void setAppointmentMessage(AppointmentMessage appointmentMessage) {
		this.appointmentMessage = appointmentMessage;
	}

	public Integer getAttentionState() {
		return attentionState;
	}

	public void setAttentionState(int attentionState) {
		this.attentionState = attentionState;
	}

	public int getAvatarAuditState() {
		return headAudit;
	}

	public void setBlacklistState(int blockState) {
		this.blockState = blockState;
	}

	public Integer getBlockState() {
		return blockState;
	}

	public void setBlockState(int blockState) {
		this.blockState = blockState;
	}

	public void setChatState(int chatState) {
		this.chatState = chatState;
	}

	public void setDataAudit(int dataAudit) {
		this.dataAudit = dataAudit;
	}

	public int getDataAuditState() {
		return dataAudit;
	}

	public int getDataAuditStatus() {
		return dataAudit;
	}

	/**
	 * Returns appointmentMessage under another name; setAppointmentMessage is its writer.
	 */
	public AppointmentMessage getDate() {
		return appointmentMessage;
	}

	/**
	 * Returns the boxed appointmentCount, which is null until setAppointmentCount runs. Unboxing
	 * it in that state throws NullPointerException.
	 */
	public Integer getDateCount() {
		return appointmentCount;
	}

	public long getDateId() {
		return dateId;
	}

	public void setDateId(long dateId) {
		this.dateId = dateId;
	}

	public double getDatePrice() {
		return datePrice;
	}

	public void setDatePrice(double datePrice) {
		this.datePrice = datePrice;
	}

	public long getDateRecordId() {
		return dateRecordId;
	}

	public void setDateRecordId(long dateRecordId) {
		this.dateRecordId = dateRecordId;
	}

	public void setDateTheme(DateTheme dateTheme) {
		this.dateTheme = dateTheme;
	}

	public Dynamic getDynamic() {
		return dynamic;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	public void setFollowState(int attentionState) {
		this.attentionState = attentionState;
	}

	public Integer getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public String[] getGiftIds() {
		return giftIds;
	}

	public void setGiftIds(String[] giftIds) {
		this.giftIds = giftIds;
	}

	public String[] getGiftImages() {
		return giftImages;
	}

	public void setGiftImages(String[] giftImages) {
		this.giftImages = giftImages;
	}

	/**
	 * Returns dateTheme, the same reference as getWantGo.
	 */
	public DateTheme getGoods() {
		return dateTheme;
	}

	public void setHeadAudit(int headAudit) {
		this.headAudit = headAudit;
	}

	public int getHeadAuditStatus() {
		return headAudit;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public void setRelationLevel(int relationLevel) {
		this.relationLevel = relationLevel;
	}

	public void setRelationState(int relationState) {
		this.relationState = relationState;
	}

	public void setTagCount(int tagCount) {
		this.tagCount = tagCount;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public DateTheme getWantGo() {
		return dateTheme;
	}

}
