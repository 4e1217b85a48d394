package com.normelin.royal.service;

import com.normelin.royal.bean.HomePageActiveAndPromotionBean;
import com.normelin.royal.bean.HomePageNewsGoodsBean;
import com.normelin.royal.bean.HomePromotionGoodsBean;
import com.normelin.royal.bean.StoreDynamicBean;
import com.normelin.royal.bean.StoreNoticBean;
import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.util.List;

import org.json.JSONException;

/**
 * 首页接口
 */
public interface HomePageService
{
    /**
     * 首页新品上架
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public List<HomePageNewsGoodsBean> loadHomeNewGoods(String data) throws JSONException;

    /**
     * 首页特价商品
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public List<HomePromotionGoodsBean> loadHomePromotionGoods(String data) throws JSONException;

    /**
     * 店铺动态
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public List<StoreDynamicBean> loadHomeStoreDynamicState(String data) throws JSONException;

    /**
     * 店铺公告
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public List<StoreNoticBean> loadStoreNotice(String data) throws JSONException;

    /**
     * 加载活动 促销
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public List<HomePageActiveAndPromotionBean> loadActiveAndPromotion(String data) throws JSONException;

    /**
     * 加载热销商品
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public List<HomePageGoodsBean> loadHomePageHotSale(String data) throws JSONException;

    /**
     * 加载分类详情商品
     * 
     * @return
     */
    public List<HomePageGoodsBean> loadHomePageCategoryDetail(String data) throws JSONException;

}
