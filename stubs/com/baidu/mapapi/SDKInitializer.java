/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which is not served by any
 * registry. initialize sets up the one platform android.location.Geocoder (on the application
 * context) that the geocoder stand-in (search.geocode.GeoCoder) hands its look-ups on to.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public class SDKInitializer {

	private static Geocoder geocoder;

	public static void initialize(Context context) {
		geocoder = new Geocoder(context.getApplicationContext());
	}

	/** The platform geocoder set up by initialize, or null before it ran. */
	public static Geocoder getGeocoder() {
		return geocoder;
	}
}
