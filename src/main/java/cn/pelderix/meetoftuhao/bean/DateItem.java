/*
 * Serializable item that ties an AppointmentMessage to a name, cover, position and status; the
 * class exposes only setters, so it offers no way to read the values back.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private AppointmentMessage appointment;
	private String cover;
	private String name;
	private int position;
	private int status;

	public void setAppointment(AppointmentMessage appointment) {
		this.appointment = appointment;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
