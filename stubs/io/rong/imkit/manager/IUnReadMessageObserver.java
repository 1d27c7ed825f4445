// Stand-in for the RongCloud IM kit: told the unread count of the conversation types it was registered for.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
	void onCountChanged(int count);
}
