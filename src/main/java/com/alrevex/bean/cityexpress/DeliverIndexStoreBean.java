/*
 * Turns one store entry from the courier home reply
 * (DeliverUserIndexResponse.BodyBean.StoreListBean) into a flat list of rows, one per order. Every
 * row carries the store's logo, name, phone, user id and distance next to the fields of its own
 * order. StoreListBean2DeliverIndexStoreBean walks the store's order list in order and builds each
 * row with the long constructor. It marks every row after the first with notNeedShowHeader, so a
 * list can draw the store header once per group. The helpers statusEnable, getStatusStr and
 * isTakeAwayDeliver read the copied string codes status, newStatus and is_detail.
 */
package com.alrevex.bean.cityexpress;

import java.util.ArrayList;

public class DeliverIndexStoreBean {
    public String storeLogo;
    public String storeName;
    public String storePhone;
    public String sUserId;
    public String distance;

    /**
     * Neither constructor nor the converter assigns serial_num, so it stays null; the order's
     * sequence number is copied into serialNum instead.
     */
    public String serial_num; //店铺内单独加上的序号

    public String orderNo; //订单号
    public String goodsName;  //商品名称
    public String payMoney;  //配送费
    public String fromAddr;  //来源地址
    public String toAddr; //目标地址
    public String consigneeName;  //收货人
    public String consigneeMobile; //收货人电话

    public String fromTime; //相对时间
    public String toTime; //相对时间

    public String status;  //1待抢单 2待送货
    public String fromLat;  //来源地址
    public String fromLng;  //来源地址
    public String toLat; //目标地址
    public String toLng; //目标地址
    public String newStatus;

    public String orderType;
    public String isRemind;

    public String serialNum;
    public String orderid;
    /**
     * False for the first row of a store group and true for every later row of that group; only
     * the converter sets it, so rows built directly keep the default false.
     */
    public boolean notNeedShowHeader = false;
    /**
     * Only the long constructor sets this; rows made with the short constructor keep null here.
     */
    private String is_detail;

    /**
     * Returns true only when is_detail is exactly "1"; null, "0" and any other text give false,
     * and comparing from the literal side means a null field cannot throw.
     */
    public boolean isTakeAwayDeliver() {
        if ("1".equals(is_detail)) {
            return true;
        }
        return false;
    }

    /**
     * 状态类型[0:已到店; 1:已取件; 2:已抢单; 3:已退回; 4:已送达]
     */
    public String getStatusStr() {
        // The checks run in the order 4, 0, 1, 3, and everything else falls to the final label;
        // for example newStatus "2", null or an unknown code passes all four tests and returns the
        // last string.
        if ("4".equals(this.newStatus)) {
            return "确认收到";
        }
        if ("0".equals(this.newStatus)) {
            return "已到店";
        }
        if ("1".equals(this.newStatus)) {
            return "已取到货";
        }
        if ("3".equals(this.newStatus)) {
            return "已退回";
        }
        return "用户已签收";
    }

    /**
     * True only for status "1" or "2"; null, empty or any other code gives false.
     */
    public boolean statusEnable() {
        return "2".equals(this.status) || "1".equals(this.status);
    }

    /**
     * Fills only the store fields, the addresses, the consignee, the times and status; the
     * coordinates, newStatus, orderType, isRemind, serialNum, orderid and is_detail stay null.
     */
    public DeliverIndexStoreBean(String storeLogo, String storeName, String storePhone, String sUserId, String distance,
                                 String orderNo, String goodsName, String payMoney, String fromAddr, String toAddr,
                                 String consigneeName, String consigneeMobile, String fromTime, String toTime, String status) {

        this.storeLogo = storeLogo;
        this.storeName = storeName;
        this.storePhone = storePhone;
        this.sUserId = sUserId;
        this.distance = distance;
        this.orderNo = orderNo;
        this.goodsName = goodsName;
        this.payMoney = payMoney;
        this.fromAddr = fromAddr;
        this.toAddr = toAddr;
        this.consigneeName = consigneeName;
        this.consigneeMobile = consigneeMobile;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.status = status;
    }

    /**
     * All parameters are Strings matched by position, so swapping two neighbours such as fromLat
     * and fromLng still compiles and silently stores wrong values.
     */
    public DeliverIndexStoreBean(String storeLogo, String storeName, String storePhone, String sUserId, String distance,
                                 String orderNo, String goodsName, String payMoney, String fromAddr, String toAddr, String fromLat,
                                 String fromLng, String toLat, String toLng,
                                 String consigneeName, String consigneeMobile, String fromTime, String toTime, String status, String newStatus, String orderType, String isRemind, String serialNum, String orderid,String is_detail) {
        this.storeLogo = storeLogo;
        this.storeName = storeName;
        this.storePhone = storePhone;
        this.sUserId = sUserId;
        this.distance = distance;
        this.orderNo = orderNo;
        this.goodsName = goodsName;
        this.payMoney = payMoney;
        this.fromAddr = fromAddr;
        this.toAddr = toAddr;
        this.fromLat = fromLat;
        this.fromLng = fromLng;
        this.toLat = toLat;
        this.toLng = toLng;
        this.consigneeName = consigneeName;
        this.consigneeMobile = consigneeMobile;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.status = status;
        this.newStatus = newStatus;
        this.orderType = orderType;
        this.isRemind = isRemind;
        this.serialNum = serialNum;
        this.orderid = orderid;
        this.is_detail = is_detail;
    }

    /**
     * Returns null, not an empty list, when rawBean is null or its orderList is null or empty, so
     * callers must check for null. The five store fields are read once and shared by every row.
     */
    public static ArrayList<DeliverIndexStoreBean> StoreListBean2DeliverIndexStoreBean(DeliverUserIndexResponse.BodyBean.StoreListBean rawBean) {
        if (rawBean != null && rawBean.orderList != null && rawBean.orderList.size() > 0) {
            ArrayList<DeliverIndexStoreBean> ordersList = new ArrayList<>();

            String storeLogo = rawBean.storeLogo;
            String storeName = rawBean.storeName;
            String storePhone = rawBean.storePhone;
            String sUserId = rawBean.sUserId;
            String distance = rawBean.distance;

            // Example: a store with three orders yields three rows; row 0 gets notNeedShowHeader
            // false, and rows 1 and 2 get true.
            for (int i = 0; i < rawBean.orderList.size(); i++) {
                DeliverUserIndexResponse.BodyBean.StoreListBean.OrderListBean orderListBean = rawBean.orderList.get(i);

                String orderNo = orderListBean.orderNo; //订单号
                String goodsName = orderListBean.goodsName;  //商品名称
                String payMoney = orderListBean.payMoney;  //配送费
                String fromAddr = orderListBean.fromAddr;  //来源地址
                String toAddr = orderListBean.toAddr; //目标地址
                String fromLat = orderListBean.fromLat;  //来源地址
                String fromLng = orderListBean.fromLng;  //来源地址
                String toLat = orderListBean.toLat; //目标地址
                String toLng = orderListBean.toLng; //目标地址
                String consigneeName = orderListBean.consigneeName;  //收货人
                String consigneeMobile = orderListBean.consigneeMobile; //收货人电话
                String fromTime = orderListBean.fromTime; //相对时间
                String toTime = orderListBean.toTime; //相对时间
                String status = orderListBean.status; //1-待抢单; 2-待送货
                String newStatus = orderListBean.newStatus;
                String orderType = orderListBean.orderType;
                String isRemind = orderListBean.isRemind;
                String serialNum = orderListBean.serialNum;
                String orderid = orderListBean.orderid;
                String is_detail = orderListBean.is_detail;

                // The argument order here must follow the long constructor's parameter order
                // exactly, because every argument is a String.
                DeliverIndexStoreBean orderBean = new DeliverIndexStoreBean(storeLogo, storeName, storePhone, sUserId,
                        distance, orderNo, goodsName, payMoney, fromAddr, toAddr, fromLat,
                        fromLng, toLat, toLng, consigneeName, consigneeMobile, fromTime, toTime, status
                        , newStatus, orderType, isRemind, serialNum, orderid,is_detail);
                // The header flag depends only on the index, so the grouping relies on the
                // server's order list keeping one store's orders together in sequence.
                if (i > 0) {
                    orderBean.notNeedShowHeader = true;
                } else {
                    orderBean.notNeedShowHeader = false;
                }
                ordersList.add(orderBean);
            }
            return ordersList;
        } else {
            return null;
        }
    }


}
