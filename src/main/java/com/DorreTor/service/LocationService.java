/*
 * Runs periodic location updates through the Baidu location client and publishes the results into
 * Global. init builds the client, asks for GPS and bd09ll coordinates every SEC milliseconds, and
 * starts it. Each fix stores latitude and longitude when Global.GpsCheck is set, then is
 * reverse-geocoded to a city name. The city goes to Global.cityName, to the "config" preferences
 * under "city", and to Global.CurrentCity when GpsCheck is set. After stopListener, init has to
 * run again.
 */
package com.DorreTor.service;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.DorreTor.MainApp;
import com.BelneNia.global.Global;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 类名称：LocationService
 * 包：com.DorreTor.service
 * 描述：百度定位服务
 */
public class LocationService{
	
	// 定位信息更新的间隔时间
	private static int SEC = 50 * 1000;
	private LocationClient mLocClient;
	private static MyLocationListenner myListener;
	 private static LocationService _instance = new LocationService();
	
	private  LocationService() {}
	
	// 获取单例
	public static LocationService getInstance() {
		return _instance;
	}
	
	public void init() {
		myListener = new MyLocationListenner();
		// 获取定位客户端
		mLocClient = new LocationClient(MainApp.context());
		// 注册定位监听器
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// 是否打开GPS
		option.setOpenGps(true);
		// 设置坐标类型为百度经纬度坐标
		option.setCoorType("bd09ll");
		// 设置Scan Span
		option.setScanSpan(SEC);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	public void stopListener() {
		// Only a started client is stopped and dropped; after that mLocClient stays null until
		// init builds a new one.
		if(mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
			mLocClient = null;
		}
	}
	
	/**
	 * 定位SDK监听函数
	 */
	 private class MyLocationListenner implements BDLocationListener {

	  @Override
	  public void onReceiveLocation(BDLocation location) {
	   if (location != null) {
	    
	    if (Global.GpsCheck) {
	    	Global.latitude = location.getLatitude();
			Global.longitude = location.getLongitude();
	    }

	    reverseGeoCode(new LatLng(location.getLatitude(),
	      location.getLongitude()));
	   }
	  }

	  public void onReceivePoi(BDLocation arg0) {
	  }

	 }

	 private void reverseGeoCode(LatLng location) {
	  BaiduMapUtilByRacer.getPoisByGeoCode(location.latitude,
	    location.longitude, new BaiduMapUtilByRacer.GeoCodePoiListener() {

	     @Override
	     public void onGetSucceed(LocationBean locationBean,
	       List<PoiInfo> poiList) {
	      
	      LocationBean mLocationBean = (LocationBean) locationBean.clone();
	      // 切换城市
			Global.cityName = mLocationBean.getCity();
			// The city is saved on every successful lookup, even when GpsCheck is off; only
			// CurrentCity depends on the flag.
			savePr( mLocationBean.getCity());
	      if (Global.GpsCheck) {
				Global.CurrentCity =  mLocationBean.getCity();
			}
	     }

	     @Override
	     public void onGetFailed() {
	    
	     }

	    });
	 }
	 /**
		 * 保存到配置文件
		 * 
		 * @param city
		 */
		private void savePr(String city) {
			SharedPreferences sp = MainApp.context().getSharedPreferences(
					"config", MainApp.context().MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("city", city);
			// commit writes synchronously, so the call returns only after the preference is
			// stored.
			editor.commit();
		}
		/**
		 * Applies a city name sent in a message's "value" extra, trimmed, to the same three places
		 * as a geocoding success. A message without that extra leaves val null, so trim throws.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				String val = bundle.getString("value");

				Global.cityName = val.trim();
				SharedPreferences sp = MainApp.context().getSharedPreferences(
						"config", MainApp.context().MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("city", val.trim());
				editor.commit();

				if (Global.GpsCheck) {
					Global.CurrentCity = val.trim();
				}

			};
		};
}
