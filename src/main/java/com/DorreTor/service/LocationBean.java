/*
 * Holds the city found by reverse geocoding; clone makes a shallow copy, and the catch only
 * satisfies the checked exception.
 */
package com.DorreTor.service;

/**
 * 类名称：LocationBean
 * 包：com.DorreTor.service
 * 描述：反向地理编码得到的位置信息
 */
public class LocationBean implements Cloneable {

	// 所在城市
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
