// Stand-in for the kiwiapp pay SDK: initialisation (ProGuard-renamed); it needs nothing, so it is ready at once.
package cn.kiwiapp.sdk_core;

import android.app.Activity;

public class b {

	public static void a(Activity activity, String appId, String key, a_2 callback) {
		callback.a();
	}
}
