/*
 * Splits a raw string into key={value} pairs separated by semicolons and fills resultStatus,
 * result and memo from them. A field stays null when its pair is missing or when the input is
 * empty, and toString writes the three values back in the same layout.
 */
package com.normelin.royal.alipay;

import android.text.TextUtils;

/**
 * 支付宝同步返回结果的解析: resultStatus={...};result={...};memo={...}
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
			if (resultParam.startsWith("result")) {
				result = gatValue(resultParam, "result");
			}
			if (resultParam.startsWith("memo")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	/**
	 * Returns the text between key={ and the last closing brace. For example, content "memo={abc}"
	 * gives start 6 and end 9, so the result is "abc". With no closing brace after the prefix the
	 * rest of the string is returned, and a missing prefix gives null.
	 */
	private String gatValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = content.lastIndexOf("}");
		if (end < start) {
			return content.substring(start);
		}
		return content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
