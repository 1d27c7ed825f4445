/*
 * Serializable bean holding the identifiers of one call channel. uid is read by three getters,
 * getCode, getId and getStatus, so all three return whatever setUid stored. getSenderId mirrors
 * getCallerId, and getReceiverId mirrors getCalleeId.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Agora implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appId;
	private String calleeId;
	private String callerId;
	private String channelId;
	private String channelKey;
	private String channelName;
	private String localUid;
	private String remoteUid;
	private int uid;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCalleeId() {
		return calleeId;
	}

	public String getCallerId() {
		return callerId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * After setUid(7), getCode(), getId() and getStatus() all return 7; before any setUid call
	 * they return 0.
	 */
	public int getCode() {
		return uid;
	}

	public int getId() {
		return uid;
	}

	public String getLocalUid() {
		return localUid;
	}

	public String getReceiverId() {
		return calleeId;
	}

	public String getRemoteUid() {
		return remoteUid;
	}

	public String getSenderId() {
		return callerId;
	}

	public int getStatus() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
