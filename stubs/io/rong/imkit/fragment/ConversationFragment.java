// Stand-in for the RongCloud IM kit: the conversation screen's message list. Its URI names the conversation
// (rong://<package>/conversation/<type>?targetId=<id>); it lists that conversation's stored messages through the
// adapter, follows the store while shown, and marks the conversation read.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

import java.util.Locale;

/**
 * Only a tap on a message reaches the conversation behavior listener, through onMessageClick. The
 * kit's conversation screen also passes long clicks, link taps and portrait taps to that listener.
 */
public class ConversationFragment extends Fragment {

	private ConversationType conversationType;
	private String targetId;
	private MessageListAdapter adapter;

	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			reload();
		}
	};

	public void setUri(Uri uri) {
		conversationType = ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		targetId = uri.getQueryParameter("targetId");
		reload();
	}

	public MessageListAdapter onResolveAdapter(Context context) {
		return new MessageListAdapter(context);
	}

	public MessageListAdapter getMessageAdapter() {
		return adapter;
	}

	/** Whether the fragment used the back key itself: it never does. */
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = onResolveAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UIMessage item = adapter.getItem(position);
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				if (listener != null && listener.onMessageClick(getActivity(), view, item.getMessage())) {
					return;
				}
				IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(item.getContent());
				if (provider != null) {
					provider.onItemClick(view, position, item.getContent(), item);
				}
			}
		});
		reload();
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIM.getInstance().addStoreWatcher(refresh);
		if (conversationType != null) {
			RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
		}
	}

	@Override
	public void onPause() {
		RongIM.getInstance().removeStoreWatcher(refresh);
		super.onPause();
	}

	private void reload() {
		if (adapter == null || conversationType == null) {
			return;
		}
		adapter.clear();
		for (Message message : RongIM.getInstance().getMessages(conversationType, targetId)) {
			adapter.add(UIMessage.obtain(message));
		}
		adapter.notifyDataSetChanged();
	}
}
