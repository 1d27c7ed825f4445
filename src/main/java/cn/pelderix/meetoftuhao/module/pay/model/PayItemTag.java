/*
 * Picks the input form of a type 2 channel: type 2 shows the recharge card form, and any other
 * value shows the bank card form.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

import java.io.Serializable;

public class PayItemTag implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;

	public PayItemTag(int type) {
		this.type = type;
	}
}
