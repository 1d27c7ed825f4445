/*
 * Reports the chat-list event when the conversation page is selected.
 */
package cn.pelderix.meetoftuhao.utils;

/**
 * 消息页的统计:切到会话列表
 */
public class NewsPageHelper {

	public static void onConversationPageSelected() {
		EventTracker.reportChatListEvents();
	}
}
