// Stand-in for the RongCloud IM SDK: the client's callback and listener types (the in-process store lives in
// io.rong.imkit.RongIM).
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

	public enum ErrorCode {
		RC_NET_UNAVAILABLE
	}

	/** The answer of an asynchronous call. */
	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	/** The answer of a send; the app overrides onSuccess(Integer) or onSuccess(Object), and either is called. */
	public static abstract class SendMessageCallback {
		public void onSuccess(Integer messageId) {
			onSuccess((Object) messageId);
		}

		public void onSuccess(Object messageId) {
		}

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	/** The answer of connect: onSuccess is given the connected user id. */
	public static abstract class ConnectCallback extends ResultCallback<Object> {
		public abstract void onTokenIncorrect();
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED, DISCONNECTED, TOKEN_INCORRECT
		}

		void onChanged(ConnectionStatus connectionStatus);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}
}
