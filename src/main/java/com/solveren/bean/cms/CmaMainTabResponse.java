/*
 * Reply listing the main tabs together with a background, an update time and a show plan id.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.util.List;

public class CmaMainTabResponse extends BaseResponse {
    public BodyBean body;

    public static class BodyBean {
        public String background;
        public long updateTime;
        public String showPlanId;
        public List<CmsMainTabBean> tabs;
    }
}
