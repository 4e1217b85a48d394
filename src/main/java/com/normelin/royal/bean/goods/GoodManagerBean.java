/*
 * Holds a response meta and a body of goods counts plus a GoodsListBean list; isSucess is true
 * only when meta exists and its code is 200.
 */
package com.normelin.royal.bean.goods;

import com.alrevex.bean.Meta;

import java.io.Serializable;
import java.util.List;

public class GoodManagerBean implements Serializable {

    public Meta meta;
    public Body body;
    public static class Body {
        public int discount;
        public int depot_count;
        public int sale_count;
        public List<GoodsListBean> list;
    }
    public boolean isSucess() {
        return meta != null && meta.getCode() == 200;
    }

}
