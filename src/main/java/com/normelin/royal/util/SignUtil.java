/*
 * Checks responses for an error marker and builds request signatures by passing parameter values,
 * joined in map order plus a fixed salt, to the MD5 helper.
 */
package com.normelin.royal.util;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 签名
 * 
 */
public class SignUtil {
	public static final String ERROR_TOKEN = "@@$-ERROR_TOKEN$-@@";

	/**
	 * 判断请求是否成功
	 */
	public static boolean isSuccessful(String token) {
		// A null token throws a NullPointerException; a token containing the marker anywhere
		// counts as failed.
		if (!token.contains(ERROR_TOKEN)) { // 请求成功
			return true;
		}
		return false;
	}

	/**
	 * Keys keep LinkedHashMap insertion order, ignored names are dropped, and only the values are
	 * joined with no separator; for example {a=1, b=x, c=2} with ignore [b] hashes "12" plus the
	 * salt. A null value is appended as the text null.
	 */
	public static String SignKey(LinkedHashMap<String, Object> param, List<String> ignoreParamNames) {
		String headmsg = "YOUR_SIGN_SALT";
		StringBuffer needMD5Str = new StringBuffer();
		List<String> paramnames = new ArrayList<String>(param.size());
		paramnames.addAll(param.keySet());
		if (ignoreParamNames != null && ignoreParamNames.size() > 0) {
			for (String ignoreParamName : ignoreParamNames) {
				System.out.println("ignoreParamName=" + ignoreParamName);
				paramnames.remove(ignoreParamName);
			}
		}
		for (String paramname : paramnames) {
			System.out.println("paramName=" + paramname);
			needMD5Str.append(param.get(paramname));
		}
		needMD5Str.append(headmsg);
		if (!AppTools.isEmptyString(needMD5Str.toString())) {
			return MD5.getInstance().getMD5String(needMD5Str.toString());
		} else {
			return "";
		}
	}

	/**
	 * Same steps as SignKey for string-valued maps, so both give the same signature for the same
	 * values.
	 */
	public static String SignKey2(LinkedHashMap<String, String> param, List<String> ignoreParamNames) {
		String headmsg = "YOUR_SIGN_SALT";
		StringBuffer needMD5Str = new StringBuffer();
		List<String> paramnames = new ArrayList<String>(param.size());
		paramnames.addAll(param.keySet());
		if (ignoreParamNames != null && ignoreParamNames.size() > 0) {
			for (String ignoreParamName : ignoreParamNames) {
				System.out.println("ignoreParamName=" + ignoreParamName);
				paramnames.remove(ignoreParamName);
			}
		}
		for (String paramname : paramnames) {
			System.out.println("paramName=" + paramname);
			needMD5Str.append(param.get(paramname));
		}
		needMD5Str.append(headmsg);
		if (!AppTools.isEmptyString(needMD5Str.toString())) {
			return MD5.getInstance().getMD5String(needMD5Str.toString());
		} else {
			return "";
		}
	}
}
