// Stand-in for the RePlugin host SDK: the host configuration, holding what the app sets.
package com.qihoo360.replugin;

public class RePluginConfig {

	private boolean flag;
	private RePluginEventCallbacks eventCallbacks;
	private RePluginCallbacks callbacks;

	/** ProGuard-renamed boolean setter */
	public RePluginConfig a(boolean value) {
		flag = value;
		return this;
	}

	public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
		this.eventCallbacks = eventCallbacks;
		return this;
	}

	public RePluginConfig setCallbacks(RePluginCallbacks callbacks) {
		this.callbacks = callbacks;
		return this;
	}
}
