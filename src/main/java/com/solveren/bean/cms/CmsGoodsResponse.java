/*
 * Paged goods reply. lastIndex and nextPageNo carry paging state, and pcaLevel and pickOver start
 * at -1 and 0 when the body is built through its no-arg constructor.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CmsGoodsResponse extends BaseResponse {

    public BodyBean body;

    public static class BodyBean implements Serializable {
        public int lastIndex;
        public int nextPageNo;
        public int pcaLevel = -1;
        public int pickOver = 0;
        public List<CmsGoodsBean> records;
    }
}
