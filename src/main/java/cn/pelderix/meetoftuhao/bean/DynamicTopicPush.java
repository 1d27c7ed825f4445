/*
 * Carries a topic push with its action, action name, cover, description, title and topic id. It
 * exposes only getters, and the boxed topicId reads null when not assigned.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {

	private static final long serialVersionUID = 1L;

	private String action;
	private String actionName;
	private String coverUrl;
	private String desc;
	private String title;
	private Long topicId;

	public String getAction() {
		return action;
	}

	public String getActionName() {
		return actionName;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getDesc() {
		return desc;
	}

	public String getTitle() {
		return title;
	}

	public Long getTopicId() {
		return topicId;
	}

}
