/*
 * Reply whose body holds the ad list under content.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.util.List;

public class CmsAdvertisingResponse extends BaseResponse {
    public BodyBean body;

    public static class BodyBean {
        public List<CmsAdvertisingBean> content;
    }
}
