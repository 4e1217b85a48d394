/*
 * Callback pair through which the category helper reports either the loaded category list or a
 * failure message.
 */
package com.normelin.royal.goods;

import com.alrevex.bean.goods.GetCustomCategoryResponse;

import java.util.List;

public interface IndexGoodsAllCategoryInterface {

    void loadDataSuccess(List<GetCustomCategoryResponse.BodyBean> categoryEntityList);

    void loadDataFailure(String failureMsg);
}
