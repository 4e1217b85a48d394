/*
 * Goods-management response: the body carries per-state counts and the goods list, and isSucess
 * checks the meta code.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class GoodManagerBean extends BaseMetaResponse implements Serializable {
    public boolean isSucess() {
        // Checking meta for null first means a response with no meta block reports false instead
        // of throwing; only code 200 counts as success.
        if (meta != null && meta.code == 200) {
            return true;
        } else {
            return false;
        }
    }
    public Body body;
    public static class Body implements Serializable {
        public int depot_count;//仓库商品个数
        public int discount;//逾期未打折商品个数
        public int sale_count;//在卖商品个数
        public List<GoodsListBean> list;
    }
}
