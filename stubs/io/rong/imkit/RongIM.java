// Stand-in for the RongCloud IM kit. Its server can't be had, so the work is done in-process: connect (a
// non-empty token connects, as the user the token names; an empty one is refused), and the conversations and their
// messages are kept in memory per conversation type and target id. Sending and inserting store the message (id,
// direction, sent time, status; a message that went out gets a unique id, as the server gives one), and every call
// answers on the main thread through its callbacks; conversation lists, latest messages and unread counts are read
// off the store; the registered listeners and observers are told of its changes. startPrivateChat opens the
// conversation screen through the kit's rong:// intent.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nothing here reaches a server. A sent message is only stored and no other user receives it, and
 * messages from others arrive only through insertIncomingMessage or insertMessage, whereas the kit
 * exchanges them through the RongCloud service. The store lives in this process's memory, so it is
 * empty again after a restart, unlike the kit's local message database.
 */
public class RongIM {

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo userInfo);

		boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo userInfo);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationPortraitClick(Context context, ConversationType conversationType, String targetId);

		boolean onConversationPortraitLongClick(Context context, ConversationType conversationType, String targetId);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);

		boolean onConversationClick(Context context, View view, UIConversation conversation);
	}

	public enum SentMessageErrorCode {
		UNKNOWN
	}

	public interface OnSendMessageListener {
		/** May hand back another message to send instead; null cancels the send. */
		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode errorCode);
	}

	private static final RongIM instance = new RongIM();

	private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
	private static RongIMClient.ConnectionStatusListener connectionStatusListener;
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static ConversationListBehaviorListener conversationListBehaviorListener;
	private static UserInfoProvider userInfoProvider;
	private static final Map<Class<?>, IContainerItemProvider.MessageProvider> messageTemplates =
			new HashMap<Class<?>, IContainerItemProvider.MessageProvider>();

	static {
		registerMessageTemplate(new TextMessageItemProvider());
	}

	private ConnectionStatus status = ConnectionStatus.DISCONNECTED;
	private String currentUserId;
	private int nextMessageId = 1;
	private OnSendMessageListener sendMessageListener;
	private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
	private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
	private final Map<IUnReadMessageObserver, ConversationType[]> unreadObservers =
			new LinkedHashMap<IUnReadMessageObserver, ConversationType[]>();
	private final List<Runnable> storeWatchers = new CopyOnWriteArrayList<Runnable>();

	public static RongIM getInstance() {
		return instance;
	}

	public static void init(Context context) {
		RongContext.init(context);
	}

	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		final boolean accepted = token != null && token.length() > 0;
		synchronized (instance) {
			// Any non-empty token is accepted and becomes the user id itself. The kit instead
			// hands the token to its server, which checks it and answers with the id of the user
			// the token was issued for.
			instance.status = accepted ? ConnectionStatus.CONNECTED : ConnectionStatus.TOKEN_INCORRECT;
			instance.currentUserId = accepted ? token : null;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					if (accepted) {
						callback.onSuccess(token);
					} else {
						callback.onTokenIncorrect();
					}
				}
				instance.notifyConnectionStatus();
			}
		});
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		// The listener is kept but never called, since nothing arrives from a server. The kit
		// calls it for each message it receives.
		receiveMessageListener = listener;
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		conversationListBehaviorListener = listener;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		// isCacheUserInfo is ignored here, where the kit uses it to decide whether to cache the
		// provider's answers. This stub caches only what refreshUserInfoCache is given.
		userInfoProvider = provider;
	}

	/** Registers the view of one kind of message content, the kind its @ProviderTag names. */
	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
		if (tag != null) {
			messageTemplates.put(tag.messageContent(), provider);
		}
	}

	/** The registered view of this kind of content, or null. */
	public static IContainerItemProvider.MessageProvider getMessageTemplate(MessageContent content) {
		return content == null ? null : messageTemplates.get(content.getClass());
	}

	public static UserInfoProvider getUserInfoProvider() {
		return userInfoProvider;
	}

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	public static ConversationListBehaviorListener getConversationListBehaviorListener() {
		return conversationListBehaviorListener;
	}

	public synchronized ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	public void disconnect() {
		synchronized (this) {
			status = ConnectionStatus.DISCONNECTED;
		}
		post(new Runnable() {
			@Override
			public void run() {
				notifyConnectionStatus();
			}
		});
	}

	public void logout() {
		// Here logout only disconnects. In the kit, logout also stops push notifications, which a
		// plain disconnect keeps.
		disconnect();
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
			final ConversationType... types) {
		synchronized (this) {
			unreadObservers.put(observer, types);
		}
		post(new Runnable() {
			@Override
			public void run() {
				observer.onCountChanged(unreadCount(types));
			}
		});
	}

	public synchronized void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
		changed();
	}

	/** The cached user info of this id, or null. */
	public synchronized UserInfo getCachedUserInfo(String userId) {
		return userInfoCache.get(userId);
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, ConversationType.PRIVATE, targetId, title);
	}

	public void startConversation(Context context, ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void sendMessage(ConversationType type, String targetId, MessageContent content, String pushContent,
			String pushData, RongIMClient.SendMessageCallback callback,
			RongIMClient.ResultCallback<Message> resultCallback) {
		// pushContent and pushData are dropped, as there is no push service. The kit uses them for
		// the notification that an offline recipient gets.
		send(Message.obtain(targetId, type, content), callback, resultCallback, null);
	}

	public void sendMessage(Message message, String pushContent, String pushData,
			IRongCallback.ISendMessageCallback callback) {
		send(message, null, null, callback);
	}

	private void send(Message message, final RongIMClient.SendMessageCallback callback,
			final RongIMClient.ResultCallback<Message> resultCallback,
			final IRongCallback.ISendMessageCallback sendCallback) {
		final OnSendMessageListener listener = sendMessageListener;
		if (listener != null) {
			message = listener.onSend(message);
			if (message == null) {
				return;
			}
		}
		final Message sent = message;
		final boolean connected;
		synchronized (this) {
			connected = status == ConnectionStatus.CONNECTED;
			sent.setSenderUserId(currentUserId);
			sent.setMessageDirection(Message.MessageDirection.SEND);
			sent.setSentTime(System.currentTimeMillis());
			sent.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
			if (connected) {
				sent.setUId(UUID.randomUUID().toString());
			}
			store(sent);
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (resultCallback != null) {
					resultCallback.onSuccess(sent);
				}
				if (sendCallback != null) {
					sendCallback.onAttached(sent);
				}
				if (connected) {
					if (callback != null) {
						callback.onSuccess(Integer.valueOf(sent.getMessageId()));
					}
					if (sendCallback != null) {
						sendCallback.onSuccess(sent);
					}
					if (listener != null) {
						listener.onSent(sent, null);
					}
				} else {
					if (callback != null) {
						callback.onError(Integer.valueOf(sent.getMessageId()), ErrorCode.RC_NET_UNAVAILABLE);
					}
					if (sendCallback != null) {
						sendCallback.onError(sent, ErrorCode.RC_NET_UNAVAILABLE);
					}
				}
			}
		});
	}

	public void insertMessage(ConversationType type, String targetId, String senderUserId, MessageContent content,
			RongIMClient.ResultCallback<Message> callback) {
		insertMessage(type, targetId, senderUserId, content, System.currentTimeMillis(), callback);
	}

	/** A message the sender wrote to the target: sent by this user unless the sender is the target. */
	public void insertMessage(ConversationType type, String targetId, String senderUserId, MessageContent content,
			long sentTime, RongIMClient.ResultCallback<Message> callback) {
		Message message = Message.obtain(targetId, type, content);
		message.setSenderUserId(senderUserId);
		boolean received = senderUserId != null && senderUserId.equals(targetId);
		message.setMessageDirection(received ? Message.MessageDirection.RECEIVE : Message.MessageDirection.SEND);
		message.setSentStatus(received ? null : Message.SentStatus.SENT);
		message.setReceivedStatus(new Message.ReceivedStatus(1));
		message.setSentTime(sentTime);
		synchronized (this) {
			store(message);
		}
		answer(callback, message);
	}

	public void insertIncomingMessage(ConversationType type, String targetId, String senderUserId,
			Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
			RongIMClient.ResultCallback<Message> callback) {
		Message message = Message.obtain(targetId, type, content);
		message.setSenderUserId(senderUserId);
		message.setMessageDirection(Message.MessageDirection.RECEIVE);
		message.setReceivedStatus(receivedStatus);
		message.setSentTime(sentTime);
		synchronized (this) {
			store(message);
		}
		answer(callback, message);
	}

	public void getLatestMessages(ConversationType type, String targetId, int count,
			RongIMClient.ResultCallback<List<Message>> callback) {
		List<Message> latest = new ArrayList<Message>();
		synchronized (this) {
			List<Message> list = messages.get(key(type, targetId));
			if (list != null) {
				for (int i = list.size() - 1; i >= 0 && latest.size() < count; i--) {
					latest.add(list.get(i));
				}
			}
		}
		answer(callback, latest);
	}

	/** The messages of a conversation, oldest first. */
	public synchronized List<Message> getMessages(ConversationType type, String targetId) {
		List<Message> list = messages.get(key(type, targetId));
		return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
	}

	public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
		synchronized (this) {
			for (int id : messageIds) {
				Message message = find(id);
				if (message != null) {
					messages.get(key(message.getConversationType(), message.getTargetId())).remove(message);
					updateLatest(message.getConversationType(), message.getTargetId());
				}
			}
			changed();
		}
		answer(callback, Boolean.TRUE);
	}

	/** The message is withdrawn from its conversation. */
	public void recallMessage(Message message, String pushContent) {
		// The message is simply deleted. The kit instead sends a recall through its server and
		// keeps a recall notice in the message's place.
		deleteMessages(new int[] { message.getMessageId() }, null);
	}

	public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus,
			RongIMClient.ResultCallback<Boolean> callback) {
		boolean found;
		synchronized (this) {
			Message message = find(messageId);
			found = message != null;
			if (found) {
				message.setSentStatus(sentStatus);
				changed();
			}
		}
		answer(callback, Boolean.valueOf(found));
	}

	public void clearMessagesUnreadStatus(ConversationType type, String targetId,
			RongIMClient.ResultCallback<Boolean> callback) {
		synchronized (this) {
			List<Message> list = messages.get(key(type, targetId));
			if (list != null) {
				for (Message message : list) {
					message.getReceivedStatus().setRead();
				}
			}
			changed();
		}
		answer(callback, Boolean.TRUE);
	}

	public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
		answer(callback, Integer.valueOf(unreadCount()));
	}

	/** Conversations, those set on top first, then the latest first. */
	public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
		answer(callback, conversationList());
	}

	public synchronized List<Conversation> conversationList() {
		List<Conversation> list = new ArrayList<Conversation>(conversations.values());
		Collections.sort(list, new Comparator<Conversation>() {
			@Override
			public int compare(Conversation a, Conversation b) {
				if (a.isTop() != b.isTop()) {
					return a.isTop() ? -1 : 1;
				}
				return Long.valueOf(b.getSentTime()).compareTo(Long.valueOf(a.getSentTime()));
			}
		});
		return list;
	}

	public void setConversationToTop(ConversationType type, String targetId, boolean isTop,
			RongIMClient.ResultCallback<Boolean> callback) {
		synchronized (this) {
			conversation(type, targetId).setTop(isTop);
			changed();
		}
		answer(callback, Boolean.TRUE);
	}

	/** The conversation leaves the list; its messages stay. */
	public void removeConversation(ConversationType type, String targetId,
			RongIMClient.ResultCallback<Boolean> callback) {
		boolean removed;
		synchronized (this) {
			removed = conversations.remove(key(type, targetId)) != null;
			changed();
		}
		answer(callback, Boolean.valueOf(removed));
	}

	/** Lets the kit's screens follow the store. */
	public void addStoreWatcher(Runnable watcher) {
		storeWatchers.add(watcher);
	}

	public void removeStoreWatcher(Runnable watcher) {
		storeWatchers.remove(watcher);
	}

	private static String key(ConversationType type, String targetId) {
		return type + ":" + targetId;
	}

	private Conversation conversation(ConversationType type, String targetId) {
		Conversation conversation = conversations.get(key(type, targetId));
		if (conversation == null) {
			conversation = new Conversation(type, targetId);
			conversations.put(key(type, targetId), conversation);
		}
		return conversation;
	}

	private void store(Message message) {
		message.setMessageId(nextMessageId++);
		String key = key(message.getConversationType(), message.getTargetId());
		List<Message> list = messages.get(key);
		if (list == null) {
			list = new ArrayList<Message>();
			messages.put(key, list);
		}
		list.add(message);
		conversation(message.getConversationType(), message.getTargetId()).setLatestMessage(message);
		changed();
	}

	private void updateLatest(ConversationType type, String targetId) {
		Conversation conversation = conversations.get(key(type, targetId));
		if (conversation != null) {
			List<Message> list = messages.get(key(type, targetId));
			conversation.setLatestMessage(list.isEmpty() ? null : list.get(list.size() - 1));
		}
	}

	private Message find(int messageId) {
		for (List<Message> list : messages.values()) {
			for (Message message : list) {
				if (message.getMessageId() == messageId) {
					return message;
				}
			}
		}
		return null;
	}

	private synchronized int unreadCount(ConversationType... types) {
		List<ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
		int count = 0;
		for (Conversation conversation : conversations.values()) {
			if (wanted == null || wanted.contains(conversation.getConversationType())) {
				count += unreadCount(conversation.getConversationType(), conversation.getTargetId());
			}
		}
		return count;
	}

	private int unreadCount(ConversationType type, String targetId) {
		int count = 0;
		List<Message> list = messages.get(key(type, targetId));
		if (list != null) {
			for (Message message : list) {
				if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
						&& !message.getReceivedStatus().isRead()) {
					count++;
				}
			}
		}
		return count;
	}

	/** Tells the unread observers and the kit's screens that the store changed. */
	private void changed() {
		post(new Runnable() {
			@Override
			public void run() {
				Map<IUnReadMessageObserver, ConversationType[]> observers;
				synchronized (RongIM.this) {
					observers = new LinkedHashMap<IUnReadMessageObserver, ConversationType[]>(unreadObservers);
				}
				for (Map.Entry<IUnReadMessageObserver, ConversationType[]> entry : observers.entrySet()) {
					entry.getKey().onCountChanged(unreadCount(entry.getValue()));
				}
				for (Runnable watcher : storeWatchers) {
					watcher.run();
				}
			}
		});
	}

	private void notifyConnectionStatus() {
		if (connectionStatusListener != null) {
			connectionStatusListener.onChanged(getCurrentConnectionStatus());
		}
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static <T> void answer(final RongIMClient.ResultCallback<T> callback, final T result) {
		if (callback == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}
}
