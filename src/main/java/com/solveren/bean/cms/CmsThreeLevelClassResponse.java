/*
 * Reply whose body gives a type id and a list of category entries; that list has no initializer.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.util.ArrayList;

public class CmsThreeLevelClassResponse extends BaseResponse {
    public BodyBean body;

    public static class BodyBean {
        public String typeId;
        public ArrayList<CmsThreeLevelClassBean> coms;
    }
}
