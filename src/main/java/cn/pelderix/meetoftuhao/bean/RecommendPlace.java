/*
 * Serializable place record with an address, coordinates, distance, logo, note, background and a
 * selection flag. Values go in through the setters. Callers read back the name, address, id and
 * coordinates, and read the logo under the getPicUrl name.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String background;
	private long distance;
	private long id;
	/**
	 * Boxed: getLatitude and getLongitude return null until their setters run, and those setters
	 * take a primitive double, so once set the fields cannot return to null; check for null before
	 * unboxing.
	 */
	private Double latitude;
	private String logo;
	private Double longitude;
	private String name;
	private String note;
	private boolean selected;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Returns the URL stored by setLogo.
	 */
	public String getPicUrl() {
		return logo;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
