/*
 * Serializable VIP bundle holding a coupon and lists of phone bill names, privileges and tags;
 * each setter stores the reference it is given, so later changes to a passed list show through the
 * getters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vip implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserCashCoupon cashCoupon;
	private ArrayList<PhoneBillName> phoneBillNames;
	private ArrayList<Privileges> privileges;
	private ArrayList<VipTag> vipTags;

	public void setCashCoupon(UserCashCoupon cashCoupon) {
		this.cashCoupon = cashCoupon;
	}

	/**
	 * Returns the cashCoupon field under a different name, so setCashCoupon and getDiscount form
	 * one pair.
	 */
	public UserCashCoupon getDiscount() {
		return cashCoupon;
	}

	public void setPhoneBillNames(ArrayList<PhoneBillName> phoneBillNames) {
		this.phoneBillNames = phoneBillNames;
	}

	/**
	 * Likewise returns phoneBillNames, the value passed to setPhoneBillNames.
	 */
	public ArrayList<PhoneBillName> getPhoneItems() {
		return phoneBillNames;
	}

	public ArrayList<Privileges> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(ArrayList<Privileges> privileges) {
		this.privileges = privileges;
	}

	public ArrayList<VipTag> getVipTags() {
		return vipTags;
	}

	public void setVipTags(ArrayList<VipTag> vipTags) {
		this.vipTags = vipTags;
	}

}
