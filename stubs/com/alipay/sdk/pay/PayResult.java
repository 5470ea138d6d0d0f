/*
 * Stand-in for PayResult (com.alipay.sdk.pay) of the Alipay SDK's sample code, which is not
 * served by any registry. It reads the parts of a PayTask answer
 * "resultStatus={…};result={…};memo={…}".
 */
package com.alipay.sdk.pay;

public class PayResult {

	private static final String[] KEYS = { "resultStatus", "result", "memo" };

	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		resultStatus = valueOf(rawResult, "resultStatus");
		result = valueOf(rawResult, "result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	/** The text between "key={" and the "}" that closes it (before the next part or the end). */
	private static String valueOf(String raw, String key) {
		String prefix = key + "={";
		int start;
		if (raw.startsWith(prefix)) {
			start = prefix.length();
		} else {
			int at = raw.indexOf(";" + prefix);
			if (at < 0)
				return "";
			start = at + 1 + prefix.length();
		}
		int end = raw.length();
		for (String other : KEYS) {
			int next = raw.indexOf(";" + other + "={", start);
			if (next >= 0 && next < end)
				end = next;
		}
		String value = raw.substring(start, end);
		return value.endsWith("}") ? value.substring(0, value.length() - 1) : value;
	}
}
