/*
 * Builds a WeChat PayReq from a request bean and hands it to the WeChat SDK. The bean's app id is
 * also written to the shared static Constants.APP_ID, where other code can read it after the call.
 */
package com.elsabex.llpay.payment.weixinpay;

import android.content.Context;

import com.normelin.royal.tools.Constants;
import com.elsabex.llpay.payment.bean.WeiXinSendReqBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayApi {
        private IWXAPI mApi;

        public WxPayApi(Context context) {
                // The null second argument fixes no app id at creation; wxPay registers one for
                // each payment instead.
                mApi = WXAPIFactory.createWXAPI(context, null);
        }

        public void wxPay(WeiXinSendReqBean bean) {
                Constants.APP_ID = bean.appId;
                PayReq request = new PayReq();
                request.appId = bean.appId;
                request.partnerId = bean.partnerId;
                request.prepayId = bean.prepayId;
                request.packageValue = bean.packageValue;
                request.nonceStr = bean.nonceStr;
                request.timeStamp = bean.timeStamp;
                request.sign = bean.sign;
                // Registration must come before sendReq and uses the same app id that the request
                // carries.
                mApi.registerApp(request.appId);
                mApi.sendReq(request);
        }
}
