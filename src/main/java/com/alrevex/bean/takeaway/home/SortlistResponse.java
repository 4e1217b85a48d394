/*
 * Response listing sort options, each a sort key and its display name as strings, in a list that
 * starts empty.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * SortlistResponse.java
 * 自动排序和销量排序以及智能排序（下拉列表）
 */
public class SortlistResponse extends BaseMetaResponse {
    public ArrayList<SortlistResponseBody> body = new ArrayList();

    public static class SortlistResponseBody {
        public String sort;
        public String sortname;
    }
}
