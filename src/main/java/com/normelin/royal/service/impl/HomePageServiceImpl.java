/*
 * Parses home page response strings into bean lists, one method per section. Every method first
 * checks the response with SignUtil.isSuccessful, parses the top-level object, reads one section
 * key and turns each array element into a bean. When the check fails or the key is absent or null
 * the result is an empty list, never null. Malformed JSON, or a section value that is not array
 * text, surfaces as JSONException to the caller.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.HomePageActiveAndPromotionBean;
import com.normelin.royal.bean.HomePageNewsGoodsBean;
import com.normelin.royal.bean.HomePromotionGoodsBean;
import com.normelin.royal.bean.StoreDynamicBean;
import com.normelin.royal.bean.StoreNoticBean;
import com.normelin.royal.service.HomePageService;
import com.normelin.royal.util.SignUtil;
import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页接口实现
 */
public class HomePageServiceImpl implements HomePageService
{
    /**
     * New arrivals come from "newup", an array of date groups; each group becomes one bean holding
     * its "datime" and a goods list built from its own "goods" array.
     */
    @Override
    public List<HomePageNewsGoodsBean> loadHomeNewGoods(String data) throws JSONException
    {
        List<HomePageNewsGoodsBean> beanList = new ArrayList<HomePageNewsGoodsBean>();
        if (SignUtil.isSuccessful(data))
        {
            JSONObject object = new JSONObject(data);
            if (!object.isNull("newup"))
            {
                String jsonStr = object.getString("newup");
                // The section value is read as a string and parsed again into an array, so it must
                // be array text; each element is likewise turned back into text and reparsed into
                // its own JSONObject.
                JSONArray jarr = new JSONArray(jsonStr);
                for (int i = 0; i < jarr.length(); i++)
                {
                    HomePageNewsGoodsBean bean = new HomePageNewsGoodsBean();
                    String json = jarr.get(i).toString();
                    JSONObject jobj = new JSONObject(json);

                    // 日期
                    if (!jobj.isNull("datime"))
                    {
                        bean.setDatime(jobj.getString("datime"));
                    }
                    // 商品列表
                    if (!jobj.isNull("goods"))
                    {
                        String jsonStr2 = jobj.getString("goods");
                        JSONArray jarr2 = new JSONArray(jsonStr2);
                        List<HomePageGoodsBean> goodsList = new ArrayList<HomePageGoodsBean>();
                        for (int j = 0; j < jarr2.length(); j++)
                        {
                            // Nested goods are built straight from the array element, without the
                            // text round trip used for the outer list.
                            HomePageGoodsBean goodsBean = new HomePageGoodsBean(jarr2.getJSONObject(j));
                            goodsList.add(goodsBean);
                        }
                        // A group without "goods" never calls setGoodsList, so it keeps whatever
                        // list the bean starts with.
                        bean.setGoodsList(goodsList);
                    }

                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }

    /**
     * Promotions come from "cxactivity"; each activity bean is built from its element and then
     * given the goods of that element's "goods" array.
     */
    @Override
    public List<HomePromotionGoodsBean> loadHomePromotionGoods(String data) throws JSONException
    {
        List<HomePromotionGoodsBean> beanList = new ArrayList<HomePromotionGoodsBean>();
        if (SignUtil.isSuccessful(data))
        {

            JSONObject object = new JSONObject(data);
            if (!object.isNull("cxactivity"))
            {
                String jsonStr = object.getString("cxactivity");
                JSONArray jarr = new JSONArray(jsonStr);
                for (int i = 0; i < jarr.length(); i++)
                {
                    String json = jarr.get(i).toString();
                    JSONObject jobj = new JSONObject(json);
                    HomePromotionGoodsBean bean = new HomePromotionGoodsBean(jobj);

                    // A second JSONObject is parsed from the same text for reading goods, so the
                    // bean constructor and the goods loop work on separate objects.
                    JSONObject jobj2 = new JSONObject(json);
                    // 商品列表
                    if (!jobj2.isNull("goods"))
                    {
                        String jsonStr2 = jobj2.getString("goods");
                        JSONArray jarr2 = new JSONArray(jsonStr2);
                        List<HomePageGoodsBean> goodsList = new ArrayList<HomePageGoodsBean>();
                        for (int j = 0; j < jarr2.length(); j++)
                        {
                            JSONObject jobj3 = new JSONObject(jarr2.get(j).toString());
                            HomePageGoodsBean goodsBean = new HomePageGoodsBean(jobj3);
                            // Every promotion good is marked with show type 1, which the hot sale
                            // and category parsers don't set.
                            goodsBean.setShowGoodsType(1);
                            goodsList.add(goodsBean);
                        }
                        bean.setGoodsList(goodsList);
                    }

                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }

    /**
     * Store dynamics come from "dynamic"; each entry's "goods_thumb" array is flattened into a
     * list of strings.
     */
    @Override
    public List<StoreDynamicBean> loadHomeStoreDynamicState(String data) throws JSONException
    {
        List<StoreDynamicBean> beanList = new ArrayList<StoreDynamicBean>();
        if (SignUtil.isSuccessful(data))
        {
            JSONObject object = new JSONObject(data);
            if (!object.isNull("dynamic"))
            {
                String jsonStr = object.getString("dynamic");
                JSONArray jarr = new JSONArray(jsonStr);
                for (int i = 0; i < jarr.length(); i++)
                {
                    String json = jarr.get(i).toString();
                    JSONObject jobj = new JSONObject(json);
                    StoreDynamicBean bean = new StoreDynamicBean(jobj);
                    List<String> imageList = new ArrayList<String>();
                    // 商品缩略图列表
                    if (!jobj.isNull("goods_thumb"))
                    {
                        String jsonStr2 = jobj.getString("goods_thumb");
                        JSONArray jarr2 = new JSONArray(jsonStr2);
                        for (int j = 0; j < jarr2.length(); j++)
                        {
                            // Each thumbnail element is turned into text with toString, so a
                            // non-string element is kept as its JSON text.
                            imageList.add(jarr2.get(j).toString());
                        }
                        // Entries without "goods_thumb" never call setGoods_thumb, and the empty
                        // imageList built for them is dropped.
                        bean.setGoods_thumb(imageList);
                    }
                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }

    /**
     * Notices come from "notic", one bean per element with no nested lists.
     */
    @Override
    public List<StoreNoticBean> loadStoreNotice(String data) throws JSONException
    {
        List<StoreNoticBean> beanList = new ArrayList<StoreNoticBean>();
        if (SignUtil.isSuccessful(data))
        {
            JSONObject object = new JSONObject(data);
            if (!object.isNull("notic"))
            {
                String jsonStr = object.getString("notic");
                JSONArray jarr = new JSONArray(jsonStr);
                for (int i = 0; i < jarr.length(); i++)
                {
                    String json = jarr.get(i).toString();
                    JSONObject jobj = new JSONObject(json);
                    StoreNoticBean bean = new StoreNoticBean(jobj);
                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }

    /**
     * Beans for this list come from the "promotion" key, one per element.
     */
    @Override
    public List<HomePageActiveAndPromotionBean> loadActiveAndPromotion(String data) throws JSONException
    {
        List<HomePageActiveAndPromotionBean> beanList = new ArrayList<HomePageActiveAndPromotionBean>();
        if (SignUtil.isSuccessful(data))
        {
            JSONObject object = new JSONObject(data);
            if (!object.isNull("promotion"))
            {
                String jsonStr = object.getString("promotion");
                JSONArray jarr = new JSONArray(jsonStr);
                for (int i = 0; i < jarr.length(); i++)
                {
                    String json = jarr.get(i).toString();
                    JSONObject jobj = new JSONObject(json);
                    HomePageActiveAndPromotionBean bean = new HomePageActiveAndPromotionBean(jobj);
                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }

    /**
     * Hot sale goods come from the top-level "goods" array, one bean per element with no show type
     * set.
     */
    @Override
    public List<HomePageGoodsBean> loadHomePageHotSale(String data) throws JSONException
    {
        List<HomePageGoodsBean> beanList = new ArrayList<HomePageGoodsBean>();
        if (SignUtil.isSuccessful(data))
        {
            JSONObject object = new JSONObject(data);
            if (!object.isNull("goods"))
            {
                String jsonStr = object.getString("goods");
                JSONArray jarr = new JSONArray(jsonStr);
                for (int i = 0; i < jarr.length(); i++)
                {
                    String json = jarr.get(i).toString();
                    JSONObject jobj = new JSONObject(json);
                    HomePageGoodsBean bean = new HomePageGoodsBean(jobj);
                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }

    /**
     * Parsed the same way as hot sale goods, but from the "list" key.
     */
    @Override
    public List<HomePageGoodsBean> loadHomePageCategoryDetail(String data) throws JSONException
    {

        List<HomePageGoodsBean> beanList = new ArrayList<HomePageGoodsBean>();
        if (SignUtil.isSuccessful(data))
        {
            JSONObject object = new JSONObject(data);
            if (!object.isNull("list"))
            {
                String jsonStr = object.getString("list");
                JSONArray jarr = new JSONArray(jsonStr);
                for (int i = 0; i < jarr.length(); i++)
                {
                    String json = jarr.get(i).toString();
                    JSONObject jobj = new JSONObject(json);
                    HomePageGoodsBean bean = new HomePageGoodsBean(jobj);
                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }
}
