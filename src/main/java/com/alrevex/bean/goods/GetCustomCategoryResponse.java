/*
 * Maps a category list response into two levels of beans with Gson. Each BodyBean is a top-level
 * entry, and its subList holds child entries of the nested SubListBean type. Every field is bound
 * to its JSON key through @SerializedName, so the Java names can differ from the names on the
 * wire.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetCustomCategoryResponse extends BaseMetaResponse {

    @SerializedName("body")
    public List<BodyBean> body;

    public static class BodyBean {
        @SerializedName("class_level")
        public int classLevel;
        @SerializedName("class_id")
        public String classId;
        @SerializedName("goods_num")
        public int goodsNum;
        @SerializedName("leaf_node")
        public int leafNode;
        @SerializedName("class_name")
        public String className;
        @SerializedName("sort")
        public int sort;
        @SerializedName("parent_id")
        public String parentId;
        @SerializedName("store_id")
        public String storeId;
        /**
         * Child entries have no sub_list field of their own, so only two levels are read from the
         * JSON.
         */
        @SerializedName("sub_list")
        public List<SubListBean> subList;

        public static class SubListBean {
            @SerializedName("class_level")
            public int classLevel;
            @SerializedName("class_id")
            public String classId;
            @SerializedName("goods_num")
            public int goodsNum;
            /**
             * The nested level reads its leaf flag from the leaf_class key, while BodyBean reads
             * leafNode from leaf_node, so the two levels expect different keys.
             */
            @SerializedName("leaf_class")
            public int leafNode;
            @SerializedName("class_name")
            public String className;
            @SerializedName("sort")
            public int sort;
            @SerializedName("parent_id")
            public String parentId;
            @SerializedName("store_id")
            public String storeId;
        }
    }
}
