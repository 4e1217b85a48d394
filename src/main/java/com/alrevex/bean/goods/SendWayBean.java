/*
 * Describes one delivery method offered by a store: its ids, display and sort fields from the
 * server, fee and tip text, and separate flags for whether the method is checked or selected. The
 * three TAKEOUT_SENDWAY constants are type codes for takeout delivery methods. Several string
 * fields start as empty strings, so a freshly built instance returns "" rather than null from
 * their getters.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description：快递方式bean
 */

public class SendWayBean implements Serializable{
    public static final String TAKEOUT_SENDWAY_TCPS = "1001"; //同城配送类型 - 1001
    public static final String TAKEOUT_SENDWAY_SJPS = "1002"; //商家配送类型 - 1002
    public static final String TAKEOUT_SENDWAY_DDZT = "1003"; //到店自提类型 - 1003

    private String smid = "";//商家跟售货方式的中间表id
    private String swayid = "";//卖货方式
    private String ship_template_id;
    @SerializedName("is_show")
    @Expose
    private String isShow;//是否显示
    @SerializedName("operatime")
    @Expose
    private String operatime;//操作时间
    @SerializedName("sort")
    @Expose
    private String sort;//排序
    private String shipping = "",storeid="";//不参与传参，用于区分独有快递
    private String fare, tip;//费用跟 说明文字
    private boolean isCheck = false;//是否选中该快递方式
    /**
     * A String flag kept apart from the boolean isCheck and isSelected; no setter in this class
     * updates more than one of the three.
     */
    private String is_select;//是否已经选中该快递方式

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    public String getShip_template_id() {
        return ship_template_id;
    }

    public void setShip_template_id(String ship_template_id) {
        this.ship_template_id = ship_template_id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    /**
     * Defaults to 0 when the JSON omits is_def, which puts a bean in the designated-method case
     * described beside the field.
     */
    @SerializedName("is_def")
    private int isDef = 0;//是否是默认或者独有卖货方式 1为默认或者是独有卖货方式 0为是指定卖货方式


    public int getIsDef() {
        return isDef;
    }

    public void setIsDef(int isDef) {
        this.isDef = isDef;
    }

    public String getSwayid() {
        return swayid;
    }

    public void setSwayid(String swayid) {
        this.swayid = swayid;
    }

    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Reads isCheck, the flag that setCheck writes; isSelected is a separate flag with its own
     * accessors.
     */
    public boolean is_check(){
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
