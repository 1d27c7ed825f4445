// Stand-in for the RongCloud IM kit: the conversation list. It lists the stored conversations of the types its URI
// names (all types when it names none), each row drawn by the registered conversation template; a title is the
// user's name when known (asked of the user-info provider off the main thread), else the target id. A click goes to
// the conversation-list listener, then opens the conversation.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Only a tap on a row reaches the conversation-list listener, through onConversationClick. The
 * kit's list also passes long clicks and portrait taps to that listener.
 */
public class ConversationListFragment extends Fragment {

	private final Set<ConversationType> types = new HashSet<ConversationType>();
	private final Set<String> askedUsers = new HashSet<String>();
	private final List<UIConversation> rows = new ArrayList<UIConversation>();

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public UIConversation getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IContainerItemProvider.ConversationProvider template = RongContext.getInstance().getConversationTemplate();
			View view = template.newView(parent.getContext(), parent);
			template.bindView(view, position, getItem(position));
			return view;
		}
	};

	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			reload();
		}
	};

	public void setUri(Uri uri) {
		types.clear();
		// Only the parameter names count here. The kit also reads each value, as whether that
		// type's conversations are gathered into a single row, which this stub never does.
		for (String name : uri.getQueryParameterNames()) {
			for (ConversationType type : ConversationType.values()) {
				if (type.getName().equals(name)) {
					types.add(type);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UIConversation row = rows.get(position);
				RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
				if (listener != null && listener.onConversationClick(getActivity(), view, row)) {
					return;
				}
				RongIM.getInstance().startConversation(getActivity(), row.getConversationType(),
						row.getConversationTargetId(), row.getUIConversationTitle());
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIM.getInstance().addStoreWatcher(refresh);
		reload();
	}

	@Override
	public void onPause() {
		RongIM.getInstance().removeStoreWatcher(refresh);
		super.onPause();
	}

	@SuppressWarnings("unchecked")
	private void reload() {
		rows.clear();
		for (Conversation conversation : RongIM.getInstance().conversationList()) {
			if (!types.isEmpty() && !types.contains(conversation.getConversationType())) {
				continue;
			}
			CharSequence summary = null;
			if (conversation.getLatestMessage() != null) {
				MessageContent content = conversation.getLatestMessage().getContent();
				IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content);
				if (provider != null) {
					summary = provider.getContentSummary(content);
				}
			}
			rows.add(new UIConversation(conversation, title(conversation.getTargetId()), summary));
		}
		adapter.notifyDataSetChanged();
	}

	private String title(final String userId) {
		UserInfo info = RongIM.getInstance().getCachedUserInfo(userId);
		if (info != null) {
			return info.getName();
		}
		final RongIM.UserInfoProvider provider = RongIM.getUserInfoProvider();
		if (provider != null && askedUsers.add(userId)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					UserInfo found = provider.getUserInfo(userId);
					if (found != null) {
						RongIM.getInstance().refreshUserInfoCache(found);
					}
				}
			}).start();
		}
		return userId;
	}
}
