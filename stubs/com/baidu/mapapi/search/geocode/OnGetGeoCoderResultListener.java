/*
 * Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener (com.baidu.mapapi.search.geocode),
 * which is not served by any registry: receives a reverse-geocoding result on the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
