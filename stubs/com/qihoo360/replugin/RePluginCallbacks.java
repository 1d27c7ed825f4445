// Stand-in for the RePlugin host SDK: host callbacks; a plugin activity that does not exist is not handled.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {

	public RePluginCallbacks(Context context) {
	}

	/** onPluginNotExistsForActivity */
	public boolean a(Context context, String plugin, Intent intent, int process) {
		return false;
	}
}
