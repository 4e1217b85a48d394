/*
 * Response whose body is a list of categories, each extending the category bean with its own goods
 * list.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;
import java.util.List;

public class TakeAwayGoodsManageResponse extends BaseMetaResponse {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * Inherits every category field and setIsSelected, and adds only goodsList.
     */
    public static class BodyBean extends TakeAwayGoodsCategoryBean {
        private List<TakeAwayGoodsManageGoodsListBean> goodsList;

        public List<TakeAwayGoodsManageGoodsListBean> getGoodsList() {
            return goodsList;
        }
    }
}
