/*
 * Holds the list of first-level store categories, each an int s_catid paired with a cat_name. The
 * sample body shows twelve such entries.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class FirstLevelStoreCatsBean extends BaseMetaResponse {
    /**
     * body : {"storeCats":[{"s_catid":1,"cat_name":"生鲜蔬果"},{"s_catid":2,"cat_name":"特产熟食"},{"s_catid":3,"cat_name":"酒水饮料"},{"s_catid":4,"cat_name":"粮油副食"},{"s_catid":5,"cat_name":"乳品烘焙"},{"s_catid":6,"cat_name":"方便速食"},{"s_catid":7,"cat_name":"海鲜水产"},{"s_catid":8,"cat_name":"日用百货"},{"s_catid":9,"cat_name":"休闲食品"},{"s_catid":10,"cat_name":"进口食品"},{"s_catid":11,"cat_name":"北京特产"},{"s_catid":12,"cat_name":"其它"}]}
     * meta : {"msg":"成功","success":true}
     */


    public BodyBean body;

    public static class BodyBean {

        /**
         * Null until populated. Entries keep the order the server sends; the sample numbers them 1
         * through 12.
         */
        public List<StoreCatsBean> storeCats;

        public static class StoreCatsBean {
            /**
             * s_catid : 1
             * cat_name : 生鲜蔬果
             */

            public int s_catid;
            public String cat_name;
        }
    }
}
