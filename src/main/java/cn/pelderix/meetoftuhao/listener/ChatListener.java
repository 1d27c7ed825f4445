/*
 * Process-wide singleton that forwards messaging events to whichever ChatCallbacks was registered
 * last, and drops every event while none is set. setCallbacks replaces the previous target, so
 * passing null detaches the page.
 */
package cn.pelderix.meetoftuhao.listener;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.callback.ChatCallbacks;

/**
 * 把消息层的事件转给当前打开的聊天页面
 */
public class ChatListener {
	private static ChatListener instance;
	private ChatCallbacks callbacks;

	/**
	 * Synchronized so two threads calling it at once cannot create two instances.
	 */
	public static synchronized ChatListener getInstance() {
		if (instance == null) {
			instance = new ChatListener();
		}
		return instance;
	}

	public void setCallbacks(ChatCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public void onConnected() {
		if (callbacks != null) {
			callbacks.refreshPendingMessages();
		}
	}

	public void onExtraChanged(String key) {
		if (callbacks != null) {
			callbacks.onMessageNotified(key);
		}
	}

	/**
	 * Goes to the same callback as onExtraChanged, so the page cannot tell these two events apart.
	 */
	public void onChatLimitReached(String targetId) {
		if (callbacks != null) {
			callbacks.onMessageNotified(targetId);
		}
	}

	public void showRecallTip(String tip) {
		if (callbacks != null) {
			callbacks.updateTitle(tip);
		}
	}

	public void callUser(User user) {
		if (callbacks != null) {
			callbacks.onCallRequested(user);
		}
	}
}
