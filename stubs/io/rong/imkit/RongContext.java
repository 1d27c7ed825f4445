// Stand-in for the RongCloud IM kit: the kit's context (the application's), made by RongIM.init, holding the
// conversation template the conversation list shows its rows with.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

public class RongContext extends ContextWrapper {

	private static RongContext instance;

	private IContainerItemProvider.ConversationProvider conversationTemplate = new PrivateConversationProvider();

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		if (instance == null) {
			instance = new RongContext(context.getApplicationContext());
		}
	}

	public static RongContext getInstance() {
		return instance;
	}

	public void registerConversationTemplate(IContainerItemProvider.ConversationProvider template) {
		conversationTemplate = template;
	}

	public IContainerItemProvider.ConversationProvider getConversationTemplate() {
		return conversationTemplate;
	}
}
