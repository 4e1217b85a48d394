/*
 * Page content reply. The body lists CmsModuleBean modules, starting with an empty list, and
 * carries flags for pull to refresh and push to load more.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.util.ArrayList;

public class CmsViewResponse extends BaseResponse {
    public CmsViewResponseBody body;

    public static class CmsViewResponseBody {
        public ArrayList<CmsModuleBean> modules = new ArrayList<>();
        public boolean pushToLoadMore;
        public boolean pullToRefresh;
    }
}
