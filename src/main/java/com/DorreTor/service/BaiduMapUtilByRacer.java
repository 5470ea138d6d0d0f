/*
 * Turns a latitude and longitude into the city and nearby points of interest with a one-shot Baidu
 * GeoCoder. Each call makes its own coder and releases it either in the result callback or at once
 * when the request is refused. The listener hears failure in both of those cases, and success only
 * with an error-free result.
 */
package com.DorreTor.service;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * 类名称：BaiduMapUtilByRacer
 * 包：com.DorreTor.service
 * 描述：百度地图工具，反向地理编码
 */
public class BaiduMapUtilByRacer {

	public interface GeoCodePoiListener {
		public void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList);

		public void onGetFailed();
	}

	/**
	 * 根据经纬度反查所在城市和附近的地点，结果在主线程回调
	 */
	public static void getPoisByGeoCode(double lat, double lon,
			final GeoCodePoiListener listener) {
		final GeoCoder mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Released before the listener runs because the coder serves this single request
				// only.
				mGeoCoder.destroy();
				// A missing result and any error code other than NO_ERROR are treated the same
				// way.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					listener.onGetFailed();
					return;
				}
				// Only the city is filled in; the point list is passed on exactly as the result
				// holds it.
				LocationBean mLocationBean = new LocationBean();
				mLocationBean.setCity(result.getAddressDetail().city);
				listener.onGetSucceed(mLocationBean, result.getPoiList());
			}
		});
		// A false return means the request never started, so no callback will release the coder or
		// report back; both are done here.
		if (!mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lon)))) {
			mGeoCoder.destroy();
			listener.onGetFailed();
		}
	}
}
