/*
 * Process-wide settings held in static fields and read directly by other classes. NetwrokAddress,
 * NetwrokAddressIP and rand are computed from urlBase once, when the class loads, so assigning
 * urlBase later leaves them unchanged.
 */
package com.BelneNia.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局设置：服务器地址、定位结果，以及保存在 SharedPreferences 中的键值（用户id等）。
 * The server address comes from the system property "belnenia.server" (loopback by default).
 */
public class Global {

	// 服务器根地址
	public static String urlBase = System.getProperty("belnenia.server", "http://127.0.0.1:18765");
	// 接口地址（POST，表单字段 loadinfo）
	public static String NetwrokAddress = urlBase + "/app";
	// 图片路径（如 /upload/files/x.png）拼在它后面
	public static String NetwrokAddressIP = urlBase;
	// 验证码图片
	public static String rand = urlBase + "/rand";
	// 微信支付服务器的统一下单地址
	public static String WeixinPayAddress = System.getProperty("belnenia.wxpay", "http://127.0.0.1:18766/pay/unifiedorder");

	public static boolean isDebug = false;

	// 是否采用定位结果
	public static boolean GpsCheck = true;
	public static double latitude;
	public static double longitude;
	public static String cityName = "";
	public static String CurrentCity = "";

	private static final String PREFS = "global";
	private static final String USER_ID = "userId";

	private static SharedPreferences getPrefs(Context context) {
		// Going through the application context gives the same preferences file whichever context
		// the caller passes.
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * An absent key reads as "".
	 */
	public static String GetData(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void SaveData(Context context, String key, String value) {
		// commit writes synchronously, so a GetData call made afterwards sees the new value.
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static String GetUserId(Context context) {
		return GetData(context, USER_ID);
	}

	public static void ClearUser(Context context) {
		// Only the user id key is removed; other saved keys stay.
		getPrefs(context).edit().remove(USER_ID).commit();
	}
}
