/*
 * Keeps at most one system progress dialog and one custom progress dialog in static fields and
 * closes them, and shows a no-network toast.
 */
package com.BelneNia.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示管理：关闭持有的进度框，提示网络错误
 */
public class PromptManager {

	// 系统进度框
	private static Dialog systemProgressDialog;
	// 自定义进度框
	private static Dialog myProgressDialog;

	public static void closeSystemProgressDialog() {
		// The isShowing check skips dismissing a dialog that is already closed, and the field is
		// cleared in every case so a closed dialog is not reused.
		if (systemProgressDialog != null && systemProgressDialog.isShowing()) {
			systemProgressDialog.dismiss();
		}
		systemProgressDialog = null;
	}

	/**
	 * isSuccess tells whether the request succeeded; the dialog is closed either way.
	 */
	public static void closeMyProgressDialog(boolean isSuccess) {
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.dismiss();
		}
		myProgressDialog = null;
	}

	public static void showToastNetError(Context context) {
		Toast.makeText(context, "当前无可用网络，请检查网络设置", Toast.LENGTH_SHORT).show();
	}
}
