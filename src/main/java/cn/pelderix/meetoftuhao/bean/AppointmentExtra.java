/*
 * Serializable wrapper that pairs one AppointmentMessage with data about it: count, index, rank,
 * score, reply text and time, and a user. Values are stored and returned as set, without checks.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentExtra implements Serializable {

	private static final long serialVersionUID = 1L;

	private AppointmentMessage appointment;
	private int count;
	private int index;
	private int rank;
	private String replyContent;
	private String replyTime;
	private int score;
	/**
	 * user has a getter but no setter in this class, so objects filled only through these setters
	 * return null for it.
	 */
	private User user;

	public AppointmentMessage getAppointment() {
		return appointment;
	}

	public void setAppointment(AppointmentMessage appointment) {
		this.appointment = appointment;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public User getUser() {
		return user;
	}

}
