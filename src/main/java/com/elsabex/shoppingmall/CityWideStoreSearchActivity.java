/*
 * Search screen for store-market entries limited to one store. It reads the target store, floor
 * and category from the launching intent and hands them to the base search as request parameters
 * for the store-market search URL. Tapping a result opens that store's detail page, and a blank
 * store id closes the activity as soon as it is created.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.util.StringUtil;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.host.UrlContainer;

import java.util.Map;

public class CityWideStoreSearchActivity extends BaseStoreSearchActivity {
    private String storeid; // 添加到的现商店
    private String floorid; // 添加到的楼层
    private String s_catid; // 分类

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            floorid = getIntent().getStringExtra("floor_id");
            s_catid = getIntent().getStringExtra("StoreMarket_CategoryType");
        }
        // finish() does not return early, so creation runs to the end and the activity closes
        // afterwards.
        if (StringUtil.isBlank(storeid)) {
            finish();
        }
    }

    @Override
    protected void onItemClick(View view, int position, StoreInfoBean info) {
        ActivityJumpManager.toNewStoreInfoActivity(CityWideStoreSearchActivity.this, info.userid, info.storeid + "");
    }

    @Override
    protected String getStoreSearchUrl() {
        return UrlContainer.searchStoreMarket();
    }

    @Override
    protected Map<String, String> getStoreType() {
        Map<String, String> mTypeParams = new HashMapNotNull<String, String>();
        mTypeParams.put("storeid", storeid); // 添加到的现商店
        mTypeParams.put("floorid", floorid); // 添加到的楼层
        mTypeParams.put("s_catid", s_catid); // 分类
        return mTypeParams;
    }
}
