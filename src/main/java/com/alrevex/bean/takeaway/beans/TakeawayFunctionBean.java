/*
 * Entry for a takeaway function bar: a label, an image id held as an int, and a Function value
 * naming the feature.
 */
package com.alrevex.bean.takeaway.beans;

/**
 * Description: 外卖功能栏实体类
 */

public class TakeawayFunctionBean {

    /**
     * Feature keys for the entries. EMPTY is one of the values and gets no special handling in the
     * code here.
     */
    public enum Function {
        MERCHANDISE,
        EVALUATE,
        ANALYSIS,
        DISTRIBUTION,
        MASSAGE,
        MARKETING,
        CAPITAL,
        DELIVERY,
        SHOPKEEPER,
        MEMBER,
        SHOP_ASSISTANT,
        SWEEP_COLLECTION,
        AGENT_CENTER,
        MARKET_MANAGE ,
        LOGISTICS,
        CITY_EXPRESS,
        LOOK_STORE,
        OLD_MERCHANDISE,
        MALL,
        CODE_VERIFICATION,
        EMPTY

    }

    public String name;
    public int imageId;
    public Function function;

    public TakeawayFunctionBean() {

    }

    public TakeawayFunctionBean(String name, int imageId, Function function) {
        this.name = name;
        this.imageId = imageId;
        this.function = function;
    }

    /**
     * The enum is printed by name, for example function=MALL.
     */
    @Override
    public String toString() {
        return "TakeawayFunctionBean{" +
                "name='" + name + '\'' +
                ", imageId=" + imageId +
                ", function=" + function +
                '}';
    }
}
