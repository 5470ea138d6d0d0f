/*
 * Reads typed values out of one row map, such as a parsed server record, by key. Missing keys give
 * a default of 0, "" or null instead of an error, and present values are parsed from their
 * toString form.
 */
package com.BelneNia.Base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.Map;

public class CommonGetData {

	private Map<String,Object> one=null;
	
	public CommonGetData(Map<String,Object> obj)
	{
		one=obj;
	}
	
	public int toInt(String pr) {
		
		Object ob=one.get(pr);
		
		if (ob==null) {
			return 0;
		}
		else {
			// A present but non-integer value such as "3.5" throws NumberFormatException.
			return Integer.parseInt(ob.toString());
		}
	}
	
	public float toFloat(String pr) {
		Object ob=one.get(pr);
		if (ob==null) {
			return 0;
		}
		else {
			return Float.parseFloat(ob.toString());
		}
	}

	
	public String toStr(String pr) {
		Object ob=one.get(pr);
		if (ob==null) {
			return "";
		}
		else {
			return ob.toString();
		}
	}
	
	public String toStrPrice(String pr) {
		Object ob=one.get(pr);
		if (ob==null) {
			return "";
		}
		else {
			float f=Float.parseFloat(ob.toString());
			return  get2(f);
		}
	}
	

	/**
	 * Multiplies the price by the count field, for example "2.5" times "3" gives "7.50"; the count
	 * key must be present whenever the price key is.
	 */
	public String toStrPrice(String pr,String conut) {
		Object ob=one.get(pr);
		Object ob1=one.get(conut);
		if (ob==null) {
			return "";
		}
		else {
			float f=Float.parseFloat(ob.toString());
			float f1=Float.parseFloat(ob1.toString());
			return  get2(f* f1);
		}
	}
	
	
	public static  String get2(float fv)
	{
		// Always two decimals, for example 7 becomes "7.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(fv);
	}

	/**
	 * Parses a value stored as JSON text with fastjson; a missing key gives null, so callers must
	 * check.
	 */
	public JSONArray toJsonArray(String msg)
	{
		Object ob=one.get(msg);
		if (ob==null) {
			return null;
		}
		else {
			return JSONArray.parseArray(ob.toString());
		}
	}
	
	
	public JSONObject toJson(String msg)
	{
		Object ob=one.get(msg);
		if (ob==null) {
			return null;
		}
		else {
			return JSONObject.parseObject(ob.toString());
		}
	}
	

}
