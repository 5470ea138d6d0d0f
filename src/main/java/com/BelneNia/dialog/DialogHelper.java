/*
 * Creates a WaitDialog with its message already set; the caller still has to show it.
 */
package com.BelneNia.dialog;

import android.app.Activity;

/**
 * <h3>对话框工具类</h3>
 */
public class DialogHelper {

	/**
	 * 获取一个带文字的等待对话框
	 */
	public static WaitDialog getWaitDialog(Activity activity, String message) {
		WaitDialog dialog = new WaitDialog(activity);
		dialog.setMessage(message);
		return dialog;
	}
}
