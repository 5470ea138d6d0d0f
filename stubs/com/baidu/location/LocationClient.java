/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which is not served
 * by any registry. It hands on to the platform: android.location.LocationManager gives the last
 * known fix of each provider and then updates every scanSpan milliseconds (GPS and network
 * providers when the option opens GPS, else the network provider). Fixes reach the registered
 * listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener platformListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		Location last = null;
		for (String provider : providers()) {
			try {
				Location one = manager.getLastKnownLocation(provider);
				if (one != null && (last == null || one.getTime() > last.getTime()))
					last = one;
				manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0,
						platformListener, Looper.getMainLooper());
			} catch (SecurityException e) {
				// this provider needs a permission the app does not hold (GPS needs fine location)
			}
		}
		final Location first = last;
		if (first != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					deliver(first);
				}
			});
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
		manager.removeUpdates(platformListener);
	}

	private List<String> providers() {
		List<String> wanted = new ArrayList<String>();
		if (option.openGps)
			wanted.add(LocationManager.GPS_PROVIDER);
		wanted.add(LocationManager.NETWORK_PROVIDER);
		wanted.retainAll(manager.getAllProviders());
		return wanted;
	}

	private void deliver(Location location) {
		if (!started)
			return;
		BDLocation one = new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(one);
	}
}
