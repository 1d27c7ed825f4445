// Stand-in for the RongCloud push SDK: a push notification, holding what it is given.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

/**
 * Holds whatever its setters are given; the conversation type is stored but no getter reads it
 * back.
 */
public class PushNotificationMessage {

	private RongPushClient.ConversationType conversationType;
	private String pushContent;
	private String pushData;
	private String senderName;

	public void setConversationType(RongPushClient.ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public String getPushContent() {
		return pushContent;
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}

	public String getPushData() {
		return pushData;
	}

	public void setPushData(String pushData) {
		this.pushData = pushData;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
}
