/*
 * Response carrying a category's attribute list, where each PropertyList entry holds an attribute
 * id, name and value. Both the response and its entries implement Serializable with fixed
 * serialVersionUID values, so those constants, not computed ones, decide whether serialized forms
 * stay compatible.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class GetGoodsCategoryAttrResponse extends BaseMetaResponse implements
        Serializable {

    public static class PropertyList implements Serializable {
        private static final long serialVersionUID = -5659014758442537388L;
        /**
         * Name and value start as empty strings, so an entry with no such key still returns ""
         * from its getter; cate_attr_id has no default and stays null.
         */
        public String cate_attr_name = "";
        public String cate_attr_value = "";
        public String cate_attr_id;


        public String getCate_attr_name() {
            return cate_attr_name;
        }

        public void setCate_attr_name(String cate_attr_name) {
            this.cate_attr_name = cate_attr_name;
        }

        public String getCate_attr_value() {
            return cate_attr_value;
        }

        public void setCate_attr_value(String cate_attr_value) {
            this.cate_attr_value = cate_attr_value;
        }

    }

    private static final long serialVersionUID = -859923649462217506L;

    public ArrayList<PropertyList> body;

}
