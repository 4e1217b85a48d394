/*
 * Holds one category attribute of a goods item as an id, a name and a value. Gson maps the
 * cate_attr_id, cate_attr_name and cate_attr_value JSON keys onto the three fields. Instances come
 * either from JSON or from one of the constructors, and are Serializable so they can be passed
 * whole between components.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropertyBean implements Serializable{
    /**
     * Pinned so that serialized instances stay readable for as long as this value is left
     * unchanged.
     */
    private static final long serialVersionUID = -3800835117061423472L;

    //属性id
    @SerializedName("cate_attr_id")
    private String attrId;

    //属性名
    @SerializedName("cate_attr_name")
    private String attributesKey;

    //属性值
    @SerializedName("cate_attr_value")
    private String attributesValue;


    
    /**
     * Lets reflective code such as Gson create an empty instance before filling the fields.
     */
    public PropertyBean(){
        
    }
    
    /**
     * Leaves attrId null, for an attribute that has only a name and a value.
     */
    public PropertyBean(String attributesKey,String attributesValue){
        this.attributesKey = attributesKey;
        this.attributesValue = attributesValue;
    }

    public PropertyBean(String attrId, String attributesKey,String attributesValue){
        this.attrId = attrId;
        this.attributesKey = attributesKey;
        this.attributesValue = attributesValue;
    }

    public String getAttributesKey() {
        return attributesKey;
    }

    public void setAttributesKey(String attributesKey) {
        this.attributesKey = attributesKey;
    }

    public String getAttributesValue() {
        return attributesValue;
    }

    public void setAttributesValue(String attributesValue) {
        this.attributesValue = attributesValue;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }
}
