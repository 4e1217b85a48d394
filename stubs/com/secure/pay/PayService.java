// Stand-in for LianLian secure pay (com.secure.pay.PayService): no payment can be made here, so every payment answers
// "cancelled" (ret_code 1006) to the caller's Handler under the message code it gave.
package com.secure.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class PayService {
    public static final String RESULT_CANCELLED = "{\"ret_code\":\"1006\",\"ret_msg\":\"用户取消支付\"}";

    public static boolean pay(Activity activity, Handler handler, String content, int what, int mode) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, RESULT_CANCELLED);
            handler.sendMessage(msg);
        }
        return true;
    }
}
