/*
 * Serializable entry for one day of a sign-in log: a coin amount, the day, a status code and
 * whether it is the current day.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class SignLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private int coin;
	private int day;
	private int status;
	private boolean today;

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the flag set by setToday, or false on a new object.
	 */
	public boolean isToday() {
		return today;
	}

	public void setToday(boolean today) {
		this.today = today;
	}

}
