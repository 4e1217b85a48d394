/*
 * Serializable cart promotion holding a spend threshold, gift item details, a type, an id and a
 * disable flag.
 */
package com.alrevex.bean.takeaway.beans;

import com.alrevex.utils.StringUtil;

import java.io.Serializable;

/**
 *  购物车促销实体类
 */

public class TakeawayPromotionalBean implements Serializable {

    /**
     * showPromtionMsg : 满21元包，赠送伟大航道的萨芬放得京华时光网-富德未来科技股份第三方叫他为-
     * giftSkuNum : 5
     * fullMoney : 21
     * promotionName : 包包
     * promotionType : 81
     * giftSkuName : 伟大航道的萨芬
     * hypothecatePrice : 12
     * promotionId : 100012
     * disable : true//该满减活动是否生效
     */

    public String giftSkuimg;
    public String showPromtionMsg;
    public int giftSkuNum;
    public double fullMoney;
    public String promotionName;
    public int promotionType;
    public String giftSkuName;
    public double hypothecatePrice;
    public String promotionId;
    public boolean disable;
    /**
     * Prefers showPromtionMsg and falls back to promotionName when StringUtil.isEmpty reports the
     * message empty. For example, an empty message with the sample's promotionName gives the title
     * 包包.
     */
    public String getTitle(){
        return StringUtil.isEmpty(showPromtionMsg) ? promotionName : showPromtionMsg;
    }
}
