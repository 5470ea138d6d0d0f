/*
 * A broadcast receiver that takes no action when a broadcast arrives; its static helper reports
 * whether Wi-Fi or mobile data is currently connected.
 */
package com.BelneNia.UI.Update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkStatReceiver extends BroadcastReceiver {
	
	public NetWorkStatReceiver() {
	}


	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
	
	/**
	 * Checks Wi-Fi first, then mobile, and returns true at the first CONNECTED state. A missing
	 * NetworkInfo for a type is skipped, and any other state, such as CONNECTING, counts as not
	 * connected.
	 */
	public static boolean isNetworkConnected(Context context) {
	    ConnectivityManager mConnectivityManager = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if (mWiFiNetworkInfo != null) {
	        NetworkInfo.State state = mWiFiNetworkInfo.getState();
	        if (state!=null && state == NetworkInfo.State.CONNECTED) {
	            return true;
	        }
	    }
	    NetworkInfo mMobileNetworkInfo = mConnectivityManager
	            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if (mMobileNetworkInfo != null) {
	    	NetworkInfo.State state = mMobileNetworkInfo.getState();
	    	if (state!=null && state == NetworkInfo.State.CONNECTED) { 
	    		return true;
	    	}
	    }
	    return false;
	}
}
