/*
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), which is not
 * served by any registry. Only what the app calls: LocationClient hands each fix to it.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
