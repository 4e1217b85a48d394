/*
 * Response describing an application's state: status, pca, tips, real name and a timeline of
 * title/time steps.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class AddDeliverUserApplyResponse extends BaseMetaResponse {

    public BodyBean body;

    /**
     * In the sample, a step's time can hold a text note instead of a date, which is why time is a
     * String rather than a parsed date.
     */
    public static class BodyBean {
        /**
         * status : 0
         * pca :
         * real_name : 张三
         * status_list : [{"title":"提交申请","time":"2017.06.05 10:44"},{"title":"审核申请","time":"审核中,请等待"},{"title":"完成","time":"等待审核通过"}]
         */

        public String status;
        public String pca;
        public String tips;
        public String real_name;
        public List<StatusListBean> status_list;

        public static class StatusListBean {
            /**
             * title : 提交申请
             * time : 2017.06.05 10:44
             */

            public String title;
            public String time;
        }
    }
}
