// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no payment can be made here, so every payment answers
// "cancelled by the user" (resultStatus 6001) in Alipay's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return RESULT_CANCELLED;
    }
}
