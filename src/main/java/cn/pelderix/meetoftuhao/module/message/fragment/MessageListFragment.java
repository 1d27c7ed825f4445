/*
 * Swaps the adapter behind the conversation message list: when the chat fragment resolves its
 * adapter, it gets a FilteredMessageAdapter built on the given context.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import android.content.Context;

import cn.pelderix.meetoftuhao.module.message.adapter.FilteredMessageAdapter;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * 私聊会话片段，消息列表使用过滤后的适配器
 */
public class MessageListFragment extends ConversationFragment {

	@Override
	public MessageListAdapter onResolveAdapter(Context context) {
		return new FilteredMessageAdapter(context);
	}
}
