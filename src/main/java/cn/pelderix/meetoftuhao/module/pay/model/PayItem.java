/*
 * Holds one payment channel for PayListAdapter: type 2 gives the channel an input form, and its
 * tag picks which form. withTag returns the same object, so creating and tagging chain in one
 * expression.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

import java.io.Serializable;

public class PayItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
	public String name;
	public int icon;
	public String channelKey;
	public PayItemTag tag;

	public PayItem(int type, String name, int icon, String channelKey) {
		this.type = type;
		this.name = name;
		this.icon = icon;
		this.channelKey = channelKey;
	}

	public PayItem withTag(PayItemTag tag) {
		this.tag = tag;
		return this;
	}
}
