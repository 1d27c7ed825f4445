// Stand-in for the Tencent location SDK, TencentLocationManager: a request is answered once, on the main thread,
// with Android's newest last known location (error 0), or with error 404 (unknown) and no location when Android
// has none.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {

	private static final int ERROR_OK = 0;
	private static final int ERROR_UNKNOWN = 404;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<TencentLocationListener> listeners = new ArrayList<TencentLocationListener>();

	private TencentLocationManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * A new manager is made on each call, unlike the SDK's shared instance, so removeUpdates works
	 * only on the manager that took the listener.
	 */
	public static TencentLocationManager getInstance(Context context) {
		return new TencentLocationManager(context);
	}

	/**
	 * The request's interval and level are ignored, and 0 is always returned.
	 */
	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		listeners.add(listener);
		final Location last = lastKnownLocation();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!listeners.contains(listener)) {
					return;
				}
				if (last != null) {
					listener.onLocationChanged(new TencentLocation(last), ERROR_OK, null);
				} else {
					listener.onLocationChanged((TencentLocation) null, ERROR_UNKNOWN, null);
				}
			}
		});
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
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
