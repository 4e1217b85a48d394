/*
 * Paged market reply: nextPageNo and the CmsMarketBean records of this page.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CmsMarketResponse extends BaseResponse {
    public BodyBean body;

    public static class BodyBean implements Serializable {
        public int nextPageNo;
        public List<CmsMarketBean> records;
    }
}
