/*
 * Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core), which is not served
 * by any registry: one place near a reverse-geocoded point (from android.location.Address).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public LatLng location;
}
