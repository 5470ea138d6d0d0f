/*
 * Logging and toast helpers: Log writes to logcat at info level under one fixed tag, and only when
 * Global.isDebug is set; toast uses the long duration when isLocTime is true.
 */
package com.BelneNia.util;

import android.content.Context;
import android.widget.Toast;

import com.BelneNia.global.Global;

public class Debug {

	public static final String CUS_TAG = "LogTAG_show";

	public static void toast(Context ctx, boolean isLocTime, String text) {
		int tm = isLocTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Toast.makeText(ctx, text, tm).show();
	}

	public static void Log(String text) {
		if (Global.isDebug) {
			android.util.Log.i(CUS_TAG, text);
		}
	}

	public static void systemOut(String text) {
		System.out.println(text);
	}
}
