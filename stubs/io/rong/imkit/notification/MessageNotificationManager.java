// Stand-in for the RongCloud IM kit: the kit's new-message notifications; the stand-in posts none.
package io.rong.imkit.notification;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Message;

public class MessageNotificationManager {

	private static final MessageNotificationManager instance = new MessageNotificationManager();

	public static MessageNotificationManager getInstance() {
		return instance;
	}

	public void notifyIfNeed(RongContext context, Message message, int left) {
	}
}
