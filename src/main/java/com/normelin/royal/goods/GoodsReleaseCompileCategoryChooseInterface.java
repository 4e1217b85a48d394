/*
 * Callbacks through which the helper hands the screen either the loaded category list or an error
 * message.
 */
package com.normelin.royal.goods;

import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;

import java.util.List;

public interface GoodsReleaseCompileCategoryChooseInterface {
    void loadDataSuccess(List<GetStoreCustomCategoryResponse.ListBean> dataList);

    void loadDataFailure(String msg);
}
