/*
 * Fetches the branch type of the current store and stores it on the application object. The
 * request is started from onHandleIntent on the IntentService worker thread: an empty store id
 * skips it, a successful response with a body sets the returned branch type, and an error resets
 * the branch type to 0.
 */
package com.normelin.royal.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchTypeBean;

public class LoginToGetBranchTypeService extends IntentService
{

    public LoginToGetBranchTypeService()
    {
        super("LoginToGetBranchTypeService");
    }


    @Override
    protected void onHandleIntent(Intent intent)
    {
        String storeid = AppTools.getStoreid();
        if (TextUtils.isEmpty(storeid))
        {
            return;
        }
        BranchAndHeadShopApi.getStoreBranchType(storeid, new BaseMetaCallBack<StoreBranchTypeBean>()
        {

            @Override
            public void onSuccess(StoreBranchTypeBean storeBranchTypeBean, int tag)
            {
                // A null bean or body leaves the previously stored branch type unchanged, unlike
                // an error, which forces 0.
                if (storeBranchTypeBean != null && storeBranchTypeBean.body != null)
                {
                    RoyalApplication.getInstance().setBranchType(storeBranchTypeBean.body.branchType);
                    Log.e("alrevex", "IntentService onHandleIntent");
                }
            }

            @Override
            public void onError(int errno, String error, int tag)
            {
                RoyalApplication.getInstance().setBranchType(0);

            }

        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.e("alrevex", "IntentService destroy");
    }

}
