// Stand-in for android.support.multidex (MultiDex): the app runs from one class path, so install has nothing to do.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

	public static void install(Context context) {
	}
}
