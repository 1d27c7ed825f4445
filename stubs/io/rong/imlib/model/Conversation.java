// Stand-in for the RongCloud IM SDK: a conversation (type, target id), as the in-process store keeps it.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		NONE("none"),
		PRIVATE("private"),
		DISCUSSION("discussion"),
		GROUP("group"),
		CHATROOM("chatroom"),
		CUSTOMER_SERVICE("customer_service"),
		SYSTEM("system"),
		APP_PUBLIC_SERVICE("app_public_service"),
		PUBLIC_SERVICE("public_service");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private final ConversationType conversationType;
	private final String targetId;
	private boolean top;
	private Message latestMessage;

	public Conversation(ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public Message getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(Message latestMessage) {
		this.latestMessage = latestMessage;
	}

	/**
	 * This stub derives it from the latest message, 0 when none; the SDK's Conversation keeps its
	 * own sentTime field.
	 */
	public long getSentTime() {
		return latestMessage == null ? 0 : latestMessage.getSentTime();
	}
}
