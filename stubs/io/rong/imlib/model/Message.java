// Stand-in for the RongCloud IM SDK: a message of a conversation, holding what it is given; the in-process
// store sets its id, direction, sent time and status.
package io.rong.imlib.model;

public class Message {

	public enum MessageDirection {
		SEND, RECEIVE
	}

	public enum SentStatus {
		FAILED, SENT, RECEIVED, READ
	}

	/** The read state of a received message (flag bit 1 = read). */
	public static class ReceivedStatus {
		private int flag;

		public ReceivedStatus(int flag) {
			this.flag = flag;
		}

		public boolean isRead() {
			return (flag & 1) == 1;
		}

		public void setRead() {
			flag |= 1;
		}
	}

	private Conversation.ConversationType conversationType;
	private String targetId;
	private int messageId;
	private String uId;
	private MessageDirection messageDirection;
	private String senderUserId;
	private ReceivedStatus receivedStatus = new ReceivedStatus(0);
	private SentStatus sentStatus;
	private long sentTime;
	private MessageContent content;

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message message = new Message();
		message.targetId = targetId;
		message.conversationType = type;
		message.content = content;
		return message;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getUId() {
		return uId;
	}

	public void setUId(String uId) {
		this.uId = uId;
	}

	public MessageDirection getMessageDirection() {
		return messageDirection;
	}

	public void setMessageDirection(MessageDirection messageDirection) {
		this.messageDirection = messageDirection;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public ReceivedStatus getReceivedStatus() {
		return receivedStatus;
	}

	public void setReceivedStatus(ReceivedStatus receivedStatus) {
		this.receivedStatus = receivedStatus;
	}

	public SentStatus getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(SentStatus sentStatus) {
		this.sentStatus = sentStatus;
	}

	public long getSentTime() {
		return sentTime;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}

	public String getObjectName() {
		return MessageContent.objectNameOf(content);
	}
}
