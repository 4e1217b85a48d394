/*
 * Two-level goods class tree: each body entry is a parent class with a level and its child
 * classes.
 */
package com.alrevex.bean.takeaway.shopinfo;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class TakeawayStoregoodsClassResponse extends BaseMetaResponse {

    public List<BodyBean> body;

    public static class BodyBean {
        public String name;//父分类名称
        public int classid;//父分类classid
        public int level;
        public List<ChildrensBean> childrens;//这个分类下的子分类

        public static class ChildrensBean {
            public String name;//子分类name
            public int classid;//子分类classid
            public int level;
            /**
             * Defaults to false unless the JSON sets an isSelect key.
             */
            public boolean isSelect;

        }
    }
}
