/*
 * Gson-mapped search result whose body is a list of groups, each with a category number, a count
 * and a list of result rows. Each row is a flat set of public fields, mostly strings, and
 * @SerializedName ties every field to its JSON key.
 */
package com.alrevex.bean.homes;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class SearchResultResponse extends BaseMetaResponse {

    /**
     * cat : 18
     * list : [{"ico":"","title":"水果","score":"5.0","content":"好吃，可口，价格便宜","id":"7","price":"09-12","meter":"1.2千米 半小时","logo":"test.jpg","operatime":""}]
     * count : 74
     */

    @SerializedName("body")
    public List<BodyBean> body;

    /**
     * Static nested, so it can be built without a SearchResultResponse instance.
     */
    public static class BodyBean {
        /**
         * Parsed as an int here, while the cat inside each row is a String, so comparing them
         * needs a conversion.
         */
        @SerializedName("cat")
        public int cat;
        @SerializedName("count")
        public int count;
        /**
         * ico :
         * title : 水果
         * score : 5.0
         * content : 好吃，可口，价格便宜
         * id : 7
         * price : 09-12
         * meter : 1.2千米 半小时
         * logo : test.jpg
         * operatime :
         */

        @SerializedName("list")
        public List<ListBodyBean> list;

        /**
         * Every row value except goodsType and agentType is text, including score and price, so
         * callers parse them as needed.
         */
        public static class ListBodyBean {
            @SerializedName("ico")
            public String ico;
            @SerializedName("title")
            public String title;
            @SerializedName("score")
            public String score;
            @SerializedName("content")
            public String content;
            @SerializedName("id")
            public String id;
            @SerializedName("price")
            public String price;
            @SerializedName("meter")
            public String meter;
            @SerializedName("logo")
            public String logo;
            @SerializedName("operatime")
            public String operatime;
            @SerializedName("cat")
            public String cat;

            @SerializedName("storeid")
            public String storeid;
            @SerializedName("address")
            public String address;//联系地址
            /**
             * The annotation binds this field to goods_type, so renaming the Java field keeps the
             * JSON mapping only while the annotation stays.
             */
            @SerializedName("goods_type")
            public int goodsType;
            @SerializedName("url")
            public String url;
            /**
             * Bound to agent_type by the annotation in the same way as goodsType.
             */
            @SerializedName("agent_type")
            public int agentType;//管理类型

        }
    }
}
