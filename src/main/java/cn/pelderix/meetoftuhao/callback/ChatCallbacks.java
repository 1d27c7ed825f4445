package cn.pelderix.meetoftuhao.callback;

import cn.pelderix.meetoftuhao.bean.User;

/**
 * 聊天页面接收的回调
 */
public interface ChatCallbacks {

	/** 连接恢复后重发待发的请求 */
	void refreshPendingMessages();

	/** 会话状态有变化 */
	void onMessageNotified(String targetId);

	/** 更新标题,为空时显示默认标题 */
	void updateTitle(String title);

	/** 发起通话 */
	void onCallRequested(User user);
}
