/*
 * Static helpers for the wallet flow: forwarding an account query to LLPayApi, reading the
 * device's IPv4 and MAC addresses, hiding the soft keyboard, and checking a payment password
 * against simple rules. The password checks return false for null and only treat ASCII digits and
 * letters as such.
 */
package com.elsabex.llpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPayAccountInfoResponse;
import com.alrevex.utils.DeviceUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 连连钱包工具类：账户查询、设备信息、支付密码规则
 */
public class LLPayUtils {

	/**
	 * 查询连连钱包账户
	 */
	public static void queryLLPayAccount(String userId, LLBaseCallBack<LLPayAccountInfoResponse> callBack) {
		LLPayApi.queryLianLianPayAccount(userId, "queryLLPayAccount", callBack);
	}

	/**
	 * 本机 IPv4 地址（非回环），取不到时为 ""
	 */
	public static String getIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// Interfaces and addresses are scanned in the order the system reports them, and the
			// first non-loopback IPv4 address wins. IPv6 addresses are skipped.
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure while enumerating is logged and falls through to the empty result.
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 本机 WiFi MAC 地址
	 */
	public static String getLocalMac(Context context) {
		return DeviceUtils.getLocalMac(context);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * 两个输入都不为空
	 */
	public static boolean checkStrNonNullStatus(CharSequence first, CharSequence second) {
		// Null and empty both count as missing, so "" with "123" gives false.
		return !TextUtils.isEmpty(first) && !TextUtils.isEmpty(second);
	}

	/**
	 * 含有数字、字母以外的字符
	 */
	public static boolean isContainCharacter(String pwd) {
		if (pwd == null) {
			return false;
		}
		for (int i = 0; i < pwd.length(); i++) {
			char c = pwd.charAt(i);
			// Only ASCII ranges count as letters or digits. A non-ASCII letter such as "é", or a
			// space, therefore makes the result true, while an empty string gives false.
			boolean isLetterOrDigit = (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
			if (!isLetterOrDigit) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 全部是同一个数字，如 111111
	 */
	public static boolean isRepeatNum(String pwd) {
		// The backreference requires every character to equal the first digit: "111111" and "7"
		// match, but "112" and "" do not.
		return pwd != null && pwd.matches("([0-9])\\1*");
	}

	/**
	 * 全部是同一个字母，如 aaaaaa
	 */
	public static boolean isRepeatLetter(String pwd) {
		// Works like isRepeatNum for a single ASCII letter, and case must match: "aaa" matches,
		// "aA" does not.
		return pwd != null && pwd.matches("([a-zA-Z])\\1*");
	}

	/**
	 * 连续数字，如 123456、654321
	 */
	public static boolean containEasyNumPwd(String pwd) {
		// Fewer than two characters, or any non-digit, returns false before the scan.
		if (pwd == null || pwd.length() < 2 || !pwd.matches("[0-9]+")) {
			return false;
		}
		boolean ascending = true;
		boolean descending = true;
		for (int i = 1; i < pwd.length(); i++) {
			// Every neighbour difference must be +1 for ascending or -1 for descending. "1234"
			// stays ascending and "4321" stays descending. "1243" clears both, and "8901" clears
			// both because '0' minus '9' is -9, not a wrap-around.
			int diff = pwd.charAt(i) - pwd.charAt(i - 1);
			if (diff != 1) {
				ascending = false;
			}
			if (diff != -1) {
				descending = false;
			}
		}
		return ascending || descending;
	}
}
