/*
 * Holds one goods line of a review form, with the user's rating (default 3, good) and review text.
 * Two factory methods build these lines from an order list item or an order detail. Three nested
 * classes carry the per-goods and per-store review fields.
 */
package com.elsabex.cityexpress;

import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrdersBean;

import java.util.ArrayList;

/**
 * @类描述:评价晒单商品评价
 */
public class GoodsAppraiseBean {

    public String ogid;
    public String goodsIcon; //图片链接
    public String goodsName; //商品名
    public String goodsPrice;//价格
    public int goodsReviewType = 3;//评价：3为好评，2为中评，1为差评
    public String goodsContent;//评价内容
    public String comSpecivalueId;

    /**
     * Copies ogid, image, name and the discounted price into one bean per goods line. The review
     * content and comSpecivalueId stay null, and the rating stays at the default 3. A null order
     * or goods list gives an empty list, never null.
     */
    public static ArrayList<GoodsAppraiseBean> getOrdersBeanGoodsList(OrdersBean ordersBean){
        ArrayList<GoodsAppraiseBean> list = new ArrayList<>();
        if (ordersBean!=null&&ordersBean.getGoods()!=null){
            for (OrdersBean.Goods goods:ordersBean.getGoods()){
                GoodsAppraiseBean goodsAppraiseBean = new GoodsAppraiseBean();
                goodsAppraiseBean.ogid=goods.getOgid();
                goodsAppraiseBean.goodsIcon=goods.getGoods_img();
                goodsAppraiseBean.goodsName=goods.getGname();
                goodsAppraiseBean.goodsPrice=goods.getGdiscount();
                list.add(goodsAppraiseBean);
            }
        }
        return list;
    }

    /**
     * Same mapping as getOrdersBeanGoodsList; order details expose their goods as OrdersBean.Goods
     * too.
     */
    public static ArrayList<GoodsAppraiseBean> getOrderDetailBeanGoodsList(OrderDetailBean orderDetailBean){
        ArrayList<GoodsAppraiseBean> list = new ArrayList<>();
        if (orderDetailBean!=null&&orderDetailBean.getGoods()!=null){
            for (OrdersBean.Goods goods:orderDetailBean.getGoods()){
                GoodsAppraiseBean goodsAppraiseBean = new GoodsAppraiseBean();
                goodsAppraiseBean.ogid=goods.getOgid();
                goodsAppraiseBean.goodsIcon=goods.getGoods_img();
                goodsAppraiseBean.goodsName=goods.getGname();
                goodsAppraiseBean.goodsPrice=goods.getGdiscount();
                list.add(goodsAppraiseBean);
            }
        }
        return list;
    }

    public static class goodsArrJson {//评价json中  商品的json
        public String ogid;
        public String good_content;
        public int review_type;
    }

    public static class storeArrJson {//评价json中   店铺的json
        public String store_content;
        public int starlevel;
    }

    public static class GoodsArrJsonJava {//评价java中  商品的json
        public String goodsid;
        public String goodContent;
        public int reviewType;
        public String comSpecivalueId;
        public int isAdditionComment;
    }
}
