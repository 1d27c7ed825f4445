// Stand-in for the RePlugin host SDK: an Application that, as the real one, asks the subclass for its
// configuration (A() = createConfig) and callbacks (B() = createCallbacks) when its base context is attached.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		A().setCallbacks(B());
	}

	/** createConfig */
	protected RePluginConfig A() {
		return new RePluginConfig();
	}

	/** createCallbacks */
	protected RePluginCallbacks B() {
		return null;
	}
}
