/*
 * Response of filter groups: each group has a type, a name and a list of options. Each option is a
 * screenid with its screenname, and both lists start empty.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * ScreennameResponse.java 筛选条件列表
 */
public class ScreennameResponse extends BaseMetaResponse {
    public ArrayList<ScreennameResponseBody> body = new ArrayList();

    public static class ScreennameResponseBody {
        public String type;
        public String name;
        public ArrayList<ScreennameResponseBodyScreenlist> screenlist = new ArrayList();
    }

    public static class ScreennameResponseBodyScreenlist {
        public String screenid;
        public String screenname;
    }
}
