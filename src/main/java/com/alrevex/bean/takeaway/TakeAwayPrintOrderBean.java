package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data for printing one order. Gson matches JSON keys to these public field names exactly,
 * including underscored ones such as serial_num.
 */
public class TakeAwayPrintOrderBean implements Serializable{

	/*
	 "orderid": "DD1602281653120338PspLTLo",
                        "fare": 35.00,
                        "storename": "测试店铺（第三方）",
                        "catchtime": "当前时间：14:08    送达时间：新：2016-1-19 22:13",
                        "serial_num": "103",
                        "sendwayType":0,
                        "platform_cost":2.5,
                        "seller_pay_fare":5.36,
                        "invoice_title": "广东某某某发票抬头1",
                        "promotion_json": "{"互动满减活动":5,"满减活动":5.22,"新粉二维码点餐立减":5.14}"
                        "goods": [{
                        "gname": "商品1",
                        "goodsNum": 1,
                        "memo": "商品1加微糖",
                        "salePrice": 12,
                        "AttributePrice":2,
                        "popup_attrs": "规则名称1:规则值;规则名称2:规则值;规则名称3:规则值;规则名称4:规则值",

                        },
                        {
                        "gname": "商品2",
                        "goodsNum": 2,
                        "memo": "商品2辣少葱",
                        "salePrice": 15,
                        "AttributePrice":2,
                        "popup_attrs": "规则名称1:规则值;规则名称2:规则值;规则名称3:规则值;规则名称4:规则值",
                       " GoodsMarkPrice": 10（促销价）
                        },
                        {
                        "gname": "商品3",
                        "goodsNum": 3,
                        "memo": "商品3盒饭",
                        "salePrice": 18,
                        "AttributePrice":2,
                        "popup_attrs": "规则名称1:规则值;规则名称2:规则值;规则名称3:规则值;规则名称4:规则值",
                        }
                        ],
	 */
	public String orderid;
	/**
	 * fare is text even though the sample sends 35.00. Gson keeps the number as written, "35.00".
	 */
	public String fare;
	public String storename;
	public String tel;
	public String address;
	/**
	 * catchtime is preformatted text. The sample packs the current time and the delivery time into
	 * one string.
	 */
	public String catchtime;
	public String serial_num;
	public List<TakeawyGoodsBean> goods;
	public int sendwayType;
	/**
	 * The cost fields are doubles, so amounts like 5.36 may carry binary rounding. Format them to
	 * two decimals before printing.
	 */
	public double platform_cost;
	public double packing_fare;
	public double seller_pay_fare;
	public String invoice_title;
	/**
	 * Without an annotation, the JSON key must be "GiftBeans", with a capital G.
	 */
	public List<TakeawayPromotionalBean> GiftBeans;
	/**
	 * promotion_json is JSON text mapping each promotion name to its amount, for example 5.22.
	 * Nothing here parses it.
	 */
	public String promotion_json;

	public String orderTotal;//订单总计

	public String remark;//顾客留言
	public String subtotal;//商品小计
	public String consignee;//收货人

}
