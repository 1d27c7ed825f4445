/*
 * Serializable pair of one ReplyMessage and a list of users; the message is stored with setMessage
 * and read back through getTarget.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {

	private static final long serialVersionUID = 1L;

	private ReplyMessage message;
	private List<User> users;

	public void setMessage(ReplyMessage message) {
		this.message = message;
	}

	public ReplyMessage getTarget() {
		return message;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

}
