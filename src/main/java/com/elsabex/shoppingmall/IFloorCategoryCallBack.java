package com.elsabex.shoppingmall;

import com.alrevex.bean.shoppingmall.FirstLevelStoreCatsBean;
import com.alrevex.bean.shoppingmall.FloorsBean;

/**
 * Receives the floor, and the floor category when one was chosen.
 */
public interface IFloorCategoryCallBack {
    /**
     * @param select  是否点击的是楼层商品分类
     * @param floor   楼层对象
     * @param catsBean 楼层分类
     */
    void flootCateSelect(boolean select, FloorsBean floor, FirstLevelStoreCatsBean.BodyBean.StoreCatsBean catsBean);
}
