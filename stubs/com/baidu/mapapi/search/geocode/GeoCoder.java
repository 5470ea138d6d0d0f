/*
 * Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode), which is not
 * served by any registry. It hands on to the platform's android.location.Geocoder that
 * SDKInitializer.initialize set up: the first address found gives the city, every address found
 * becomes a nearby PoiInfo. The lookup runs off the main thread; the result reaches the
 * listener on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class GeoCoder {

	private static final int MAX_RESULTS = 10;

	private final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private volatile boolean destroyed;

	private GeoCoder(Geocoder geocoder) {
		this.geocoder = geocoder;
	}

	public static GeoCoder newInstance() {
		Geocoder geocoder = SDKInitializer.getGeocoder();
		if (geocoder == null)
			throw new IllegalStateException("SDKInitializer.initialize has not run");
		return new GeoCoder(geocoder);
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		if (destroyed || option.location == null)
			return false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ReverseGeoCodeResult result = lookUp(option.location);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!destroyed && listener != null)
							listener.onGetReverseGeoCodeResult(result);
					}
				});
			}
		}).start();
		return true;
	}

	public void destroy() {
		destroyed = true;
	}

	private ReverseGeoCodeResult lookUp(LatLng point) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		List<Address> found;
		try {
			found = geocoder.getFromLocation(point.latitude, point.longitude, MAX_RESULTS);
		} catch (IOException e) {
			result.error = SearchResult.ERRORNO.NETWORK_ERROR;
			return result;
		}
		if (found == null || found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		result.addressDetail.city = cityOf(found.get(0));
		for (Address one : found) {
			PoiInfo poi = new PoiInfo();
			poi.name = one.getFeatureName();
			poi.address = one.getMaxAddressLineIndex() >= 0 ? one.getAddressLine(0) : null;
			if (one.hasLatitude() && one.hasLongitude())
				poi.location = new LatLng(one.getLatitude(), one.getLongitude());
			result.poiList.add(poi);
		}
		return result;
	}

	/** The locality; for a place directly under a province-level city, the admin area. */
	private static String cityOf(Address one) {
		return one.getLocality() != null ? one.getLocality() : one.getAdminArea();
	}
}
