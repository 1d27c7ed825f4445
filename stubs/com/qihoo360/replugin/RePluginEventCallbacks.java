// Stand-in for the RePlugin host SDK: plugin event callbacks (no plugin is ever installed, so none is called).
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {

	public enum InstallResult {
	}

	public RePluginEventCallbacks(Context context) {
	}

	/** onInstallPluginFailed */
	public void a(String path, InstallResult result) {
	}

	/** onInstallPluginSucceed */
	public void a(PluginInfo info) {
	}

	/** onStartActivityCompleted */
	public void a(String plugin, String activity, boolean result) {
	}
}
