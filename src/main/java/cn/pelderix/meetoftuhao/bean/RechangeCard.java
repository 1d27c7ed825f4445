/*
 * Serializable pair of a card number and a password, both stored as plain strings and returned
 * exactly as they were set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RechangeCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cardNumber;
	private String password;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
