/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which is not served by
 * any registry. It wraps a fix of the platform's android.location.LocationManager; coordinates
 * are the platform's, not converted to Baidu's coordinate systems.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

	private final double latitude;
	private final double longitude;

	BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
