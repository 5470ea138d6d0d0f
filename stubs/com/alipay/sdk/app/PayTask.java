/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not served by any
 * registry. It is a billing stand-in: no payment service stands behind it, so every pay answers
 * unpaid (resultStatus 6001, the payer did not pay). Only a test's own call to
 * setResultStatusForTest makes it answer another status, e.g. "9000" (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String UNPAID = "6001";
	private static final String PAID = "9000";

	private static volatile String resultStatus = UNPAID;

	public PayTask(Activity activity) {
	}

	/**
	 * Answers "resultStatus={status};result={…};memo={…}". The result echoes the signed order
	 * only when the status is paid.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = resultStatus;
		String result = PAID.equals(status) ? orderInfo + "&success=\"true\"" : "";
		String memo = PAID.equals(status) ? "" : "未付款：支付宝不可用";
		return "resultStatus={" + status + "};result={" + result + "};memo={" + memo + "}";
	}

	public String getVersion() {
		return "stand-in";
	}

	/** For tests only: the status every later pay answers; null restores unpaid. */
	public static void setResultStatusForTest(String status) {
		resultStatus = status == null ? UNPAID : status;
	}
}
