/*
 * Serializable app update notice with a version, description, download URL and force flag.
 * getContent returns description, getDownloadUrl and getUrl both return url, and getVersion and
 * getVersionCode both return version. isForce and isForceUpdate read the same flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	private boolean forceUpdate;
	private String url;
	private String version;

	public String getContent() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadUrl() {
		return url;
	}

	public boolean isForce() {
		return forceUpdate;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns the version string itself, not a parsed number.
	 */
	public String getVersionCode() {
		return version;
	}

}
