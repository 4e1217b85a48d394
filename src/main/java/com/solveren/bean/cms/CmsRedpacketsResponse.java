/*
 * Paged reply: nextPageNo and the CmsRedpacketsBean records of this page.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CmsRedpacketsResponse extends BaseResponse {
    public BodyBean body;

    public static class BodyBean implements Serializable {
        public int nextPageNo;
        public List<CmsRedpacketsBean> records;
    }

}
