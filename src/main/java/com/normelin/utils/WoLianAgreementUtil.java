/*
 * Opens one of two agreement pages in LoadHtmlActivity, passing the page address and three display
 * flags as intent extras.
 */
package com.normelin.utils;

import android.content.Context;
import android.content.Intent;

import com.normelin.royal.activity.LoadHtmlActivity;

public class WoLianAgreementUtil {

    /**
     * 跳转个人会员协议。
     * @param mContext
     */
    public static void toPersonalAgreement(Context mContext){
        // A null context makes this a no-op.
        if(mContext == null){
            return;
        }
        Intent intent2 = new Intent(mContext, LoadHtmlActivity.class);
        intent2.putExtra("url", "http://agreements.example/docs/personal_agreement.html");
        // Both methods send the same three flags and differ only in the url extra.
        intent2.putExtra("isShowMorePop",false);
        intent2.putExtra("isFinish",false);
        intent2.putExtra("isAgreement",true);
        mContext.startActivity(intent2);
    }

    /**
     * 跳转企业会员协议
     * @param mContext
     */
    public static  void toFactoryAgreement(Context mContext){
        // A null context makes this a no-op, as in the personal agreement method.
        if(mContext == null){
            return;
        }
        Intent intent2 = new Intent(mContext, LoadHtmlActivity.class);
        intent2.putExtra("url", "http://agreements.example/docs/enterprise.html");
        intent2.putExtra("isShowMorePop",false);
        intent2.putExtra("isFinish",false);
        intent2.putExtra("isAgreement",true);
        mContext.startActivity(intent2);
    }


}
