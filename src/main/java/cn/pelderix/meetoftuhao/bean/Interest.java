/*
 * Links a user to a location id under its own id. Only the user has a getter; id and locationId
 * are set but have no getter here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Interest implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long locationId;
	private User user;

	public void setId(long id) {
		this.id = id;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
