/*
 * Paged store reply with lastIndex and nextPageNo; pcaLevel and pickOver start at -1 and 0, the
 * same defaults as in CmsGoodsResponse.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CmsStoreResponse extends BaseResponse {

    public BodyBean body;

    public static class BodyBean implements Serializable {
        public int lastIndex;
        public int nextPageNo;
        public int pcaLevel = -1;
        public int pickOver = 0;
        public List<CmsStoreBean> records;
    }

}
