/*
 * Response whose body is a list of online courses, each with an id, a name and a url.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class OnlineCourseListBean extends BaseMetaResponse{

    public List<OnlineCourse> body;

    public static class OnlineCourse {
        public int courseid;
        public String coursename;
        public String url;
    }
}
