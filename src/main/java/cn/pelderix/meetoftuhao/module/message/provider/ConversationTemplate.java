package cn.pelderix.meetoftuhao.module.message.provider;

import io.rong.imkit.widget.provider.PrivateConversationProvider;

/**
 * 会话列表中私聊会话的显示模板
 */
public class ConversationTemplate extends PrivateConversationProvider {
}
