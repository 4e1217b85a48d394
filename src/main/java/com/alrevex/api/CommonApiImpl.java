/*
 * Sends the app-upgrade check through the BeanCallBack overload of postResquest, so the same
 * appkey check and signing apply. It sends fixed app and device type fields plus the IMEI, device
 * model, OS release and version code. It always returns APP_CODE_VERIFY_SUCCESS.
 */
package com.alrevex.api;

import android.os.Build;

import com.solveren.bean.login.AppUpgradeResponse;
import com.solveren.core.host.UrlContainer;
import com.solveren.utils.AppUtils;
import com.solveren.utils.PhoneUtils;
import com.zhy.http.okhttp.callback.BeanCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 公用接口类
 */
public class CommonApiImpl extends BaseApiImp {
	
	/**
	 * 检测更新
	 * @param callBack
	 * @return
	 */
	public static int checkVersionUpdate(BeanCallBack<AppUpgradeResponse> callBack,Object tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appType", "1");
		params.put("deviceType", "2");
		// isShowPointsWindow is sent as an empty value rather than left out.
		params.put("isShowPointsWindow", "");
		params.put("imei", PhoneUtils.getIMEI());
		params.put("osType", Build.MODEL);
		params.put("osVersion", Build.VERSION.RELEASE);
		params.put("version", AppUtils.getAppVersionCode() + "");
		params.put("versionType", "1");
		postResquest(UrlContainer.getCheckAppUpgradeUrl(), params, callBack,tag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

}
