// Stand-in for the RePlugin host SDK: no plugin is ever installed.
package com.qihoo360.replugin;

import com.qihoo360.replugin.model.PluginInfo;

public class RePlugin {

	public static void addCertSignature(String signature) {
	}

	/** Installing is not supported here: nothing is installed. */
	public static PluginInfo install(String path) {
		return null;
	}

	public static boolean isPluginInstalled(String pluginName) {
		return false;
	}
}
