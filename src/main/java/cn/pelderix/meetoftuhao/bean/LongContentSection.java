/*
 * Holds one titled text section with an optional position. latitude and longitude are boxed, so
 * they stay null until their setters autobox a value. Only content has a getter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private Double latitude;
	private Double longitude;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
