/*
 * Branch version of the store search screen: it supplies the branch-list URL and query parameters
 * and routes a tapped result to a detail screen. Without a branch_type extra it closes itself.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.host.UrlContainer;

import java.util.Map;

public class BranchStoreSearchActivity extends BaseStoreSearchActivity {
    private int mBranchType;

    @Override
    protected void onMBaseCreate(Bundle sis) {
        super.onMBaseCreate(sis);
        mBranchType = getIntent().getIntExtra("branch_type", -1);
        if (mBranchType == -1) {
            finish();
            return;
        }
    }

    @Override
    protected void onItemClick(View hitView, int position, StoreInfoBean storeInfoBean) {
        //根据店铺类型跳转到对应的详情界面，并传入店铺类型与店铺标识
        Intent intent = new Intent(this, mBranchType == 2 ? BranchStoreDetailActivity.class : HeadStoreDetailActivity.class);
        intent.putExtra("branch_type", mBranchType);
        intent.putExtra("branch_store_id", storeInfoBean.storeid);
        startActivity(intent);
    }

    @Override
    protected String getStoreSearchUrl() {
        return UrlContainer.getStoreBranchs();
    }

    @Override
    protected Map<String, String> getStoreType() {
        Map<String, String> map = new HashMapNotNull<>();
        // The logged-in store's branches, filtered by branch type.
        map.put("storeid", com.normelin.royal.tools.AppTools.getStoreid());
        // The type sent here is the same launch value that onItemClick uses to pick the detail
        // screen.
        map.put("branchType", String.valueOf(mBranchType));
        return map;
    }
}
