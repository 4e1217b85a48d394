/*
 * Builds the client's identification query, encrypts it with EncryptUtil, and sends it as an
 * asynchronous GET appended to Constants.navigationUrl. The caller registers an
 * OnNavigationCallBackListener through setCallBackListener. That listener receives a parsed
 * NavigationBean, null when the body cannot be parsed, or a failure call on a network error. The
 * listener field is read only when the reply arrives, so one set after navigationUrlApi returns
 * still works, but one set after the reply has arrived gets nothing.
 */
package com.normelin.royal.util;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.normelin.royal.bean.navigation.NavigationBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public class NavigationUtils {
	private Context context;

	public interface OnNavigationCallBackListener {
		void OnCallBack(NavigationBean bean);

		void OnFailCallBack();
	}

	private OnNavigationCallBackListener callBackListener;

	public NavigationUtils(Context context) {
		this.context = context;
	}

	/**
	 * Returns true at once, before the request completes; the outcome arrives only through the
	 * listener.
	 */
	public boolean navigationUrlApi(String phone) {
		// 拼接请求参数，加密后拼到导航地址上请求
		StringBuilder sb = new StringBuilder();;
		// LinkedHashMap keeps insertion order, so the plain text is always username, platformType,
		// versionsCode, clientId, agreementVersions, agreementType, phoneType in that order before
		// encryption.
		LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("username", phone);
		paramMap.put("platformType", 1);
		paramMap.put("versionsCode", AppTools.getVersionName(context));
		paramMap.put("clientId", AppTools.getLoacalDeviceID(context));
		paramMap.put("agreementVersions", 1);
		paramMap.put("agreementType", 1);
		paramMap.put("phoneType", android.os.Build.MODEL);
		if (paramMap != null && !paramMap.isEmpty()) {
			for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
				try {
					sb.append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8")).append('&');
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			// The map always holds seven entries here, so there is a trailing '&' to drop, e.g.
			// "a=1&b=2&" becomes "a=1&b=2".
			sb.deleteCharAt(sb.length() - 1);
		}
		String requestStr = EncryptUtil.setEncrypt(sb.toString());

		OkHttpClientManager.getAsyn(Constants.navigationUrl + requestStr, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				if (callBackListener != null) {
					callBackListener.OnFailCallBack();
				}
			}

			@Override
			public void onResponse(String response) {
				Gson gson;
				gson = new Gson();
				try {
					NavigationBean navigationBean = gson.fromJson(response, NavigationBean.class);
					if (callBackListener != null) {
						callBackListener.OnCallBack(navigationBean);
					}
				} catch (Exception e) {
					if (callBackListener != null) {
						callBackListener.OnCallBack(null);
					}
				}
			}
		});

		return true;
	}

	public OnNavigationCallBackListener getCallBackListener() {
		return callBackListener;
	}

	public void setCallBackListener(OnNavigationCallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}
}
