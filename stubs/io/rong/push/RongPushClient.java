// Stand-in for the RongCloud push SDK: vendor push registration does nothing (there is no push server).
package io.rong.push;

import android.content.Context;

public class RongPushClient {

	public enum ConversationType {
		NONE
	}

	public static void registerMiPush(Context context, String appId, String appKey) {
	}

	public static void registerHWPush(Context context) {
	}
}
