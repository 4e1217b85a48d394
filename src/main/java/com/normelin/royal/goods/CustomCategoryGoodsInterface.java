/*
 * Callback contract through which CustomCategoryGoodsHelper reports a loaded page body or a
 * failure message.
 */
package com.normelin.royal.goods;

import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;

/**
 * 自定义分类下商品列表请求结果接口
 */
public interface CustomCategoryGoodsInterface {
   void loadDataSuccess(CustomCategoryGoodsBean.BodyBean data);

   void loadDataFailure(String msg);
}
