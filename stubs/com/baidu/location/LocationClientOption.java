/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which is not
 * served by any registry. Only the settings the app makes; LocationClient reads them.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	/** Kept only: the stand-in hands on the platform's coordinates as they are. */
	String coorType = "";
	/** Interval between fixes in milliseconds. */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
