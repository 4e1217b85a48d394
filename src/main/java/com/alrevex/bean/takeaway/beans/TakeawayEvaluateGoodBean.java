/*
 * Serializable per-goods evaluation holding the goods id and name, a specification value and a
 * like tag. The NONE, PRAISE and TEASING constants give the tag values 0, 1 and 2, and both
 * constructors start it at NONE.
 */
package com.alrevex.bean.takeaway.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TakeawayEvaluateGoodBean implements Serializable {

    /**
     * goodsName : 手机（华为P10）
     * goodsId : 1
     * evaluate : 0 ：不选择；1：表扬；2：吐槽
     */

    // 不选择
    public static final int NONE = 0;
    // 表扬
    public static final int PRAISE = 1;
    // 吐槽
    public static final int TEASING = 2;
    /**
     * Gson fills goodsName from "gname" and goodsId from "gid"; the id is a long.
     */
    @SerializedName(value = "gname")
    public String goodsName;
    @SerializedName(value = "gid")
    public long goodsId;
    @SerializedName(value = "gSpecivalueId")
    public String specivalueId;
    @SerializedName(value = "gSpecivalueName")
    public String specivalueName;
    /**
     * evaluate is written to and read from the "likeTag" JSON key.
     */
    @SerializedName(value = "likeTag")
    public int evaluate;


    public TakeawayEvaluateGoodBean(long goodsId, String goodsName, String specivalueId, String specivalueName) {
        evaluate = NONE;
        this.specivalueName = specivalueName;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.specivalueId = specivalueId;
    }

    public TakeawayEvaluateGoodBean() {
        evaluate = NONE;
    }


}
