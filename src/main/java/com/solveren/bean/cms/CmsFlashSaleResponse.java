/*
 * Reply for a flash sale list: the body carries a url, an int hasMore value and the CmsGoodsBean
 * records of the page.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CmsFlashSaleResponse extends BaseResponse {
    public BodyBean body;

    public static class BodyBean implements Serializable {
        public String url;
        public int hasMore;
        public List<CmsGoodsBean> records;
    }

}
