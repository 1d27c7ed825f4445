/*
 * Serializable bean of four strings describing a bank card (bank name, card number, holder name
 * and phone), each with a plain getter and setter and no validation.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class BankCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankName;
	/**
	 * Kept as text, so leading zeros survive and no numeric range applies.
	 */
	private String cardNumber;
	private String holderName;
	private String phone;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
