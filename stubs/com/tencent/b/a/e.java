// Stand-in for the Tencent location SDK, ProGuard-renamed TencentLocationManager: a request is answered once,
// on the main thread, with Android's newest last known location (error 0), or with error 404 (unknown) and no
// location when Android has none.
package com.tencent.b.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e {

	private static final int ERROR_OK = 0;
	private static final int ERROR_UNKNOWN = 404;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<d> listeners = new ArrayList<d>();

	private e(Context context) {
		this.context = context.getApplicationContext();
	}

	/** getInstance */
	public static e a(Context context) {
		return new e(context);
	}

	/** requestLocationUpdates */
	public int a(g request, final d listener) {
		listeners.add(listener);
		final Location last = lastKnownLocation();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!listeners.contains(listener)) {
					return;
				}
				if (last != null) {
					listener.a(new c(last), ERROR_OK, null);
				} else {
					listener.a((c) null, ERROR_UNKNOWN, null);
				}
			}
		});
		return 0;
	}

	/** removeUpdates */
	public void a(d listener) {
		listeners.remove(listener);
	}

	private Location lastKnownLocation() {
		Location best = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return best;
	}
}
