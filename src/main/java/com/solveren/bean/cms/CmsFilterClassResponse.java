/*
 * Reply whose body is a list of filter groups. Each group has a filterType and its
 * filterHeadComponent entries, and both lists start empty rather than null.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class CmsFilterClassResponse extends BaseResponse {

    public ArrayList<CmsFilterBodyBean> body = new ArrayList<>();

    public static class CmsFilterBodyBean implements Serializable {
        public String filterType;
        public ArrayList<CmsFilterClassBean> filterHeadComponent = new ArrayList<>();

    }
}
