/*
 * Holds the fields of a date being created as public mutable members with no accessors or logic,
 * so callers read and write them directly.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** A date being created: filled by CreateDateActivity, paid in ChargeCreateDateActivity, sent by RequestFactory. */
public class CreateDate implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id;
	public long placeId;
	public String selectedIds;
	public int recommend;
	public int partnerAge;
	public String ageRange;
	public String time;
	public String place;
	public int dateType;
	public String dateTypeName;
	public int sex;
	public String province;
	public String city;
	public String title;
	public String theme;
	public String themeName;
	public String content;
	public String remark;
	public String address;
	/**
	 * Coordinates are kept as strings, while price and deduction are doubles; unset strings are
	 * null and unset numbers are 0.
	 */
	public String latitude;
	public String longitude;
	public int timeType;
	public String dateTime;
	public long startTime;
	public int costType;
	public int payType;
	public int byCar;
	public String payToken;
	public String payReceipt;
	public double price;
	public double deduction;
	public String imageUrl;
}
