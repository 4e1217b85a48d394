/*
 * Maps a category response with Gson: body.list holds the top categories, each with son entries
 * that hold their own son entries of SubSonBean, giving a three-level tree under the inherited
 * response fields.
 */
package com.alrevex.bean.index;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class IndexCategoryBean extends BaseMetaResponse {

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {
        @SerializedName("list")
        public List<ListBean> list;
        public static class ListBean {
            @SerializedName("class_id")
            public String classId;
            @SerializedName("class_name")
            public String className;
            @SerializedName("son")
            public List<SonBean> son;
            public static class SonBean {
                @SerializedName("class_id")
                public String classId;
                @SerializedName("class_name")
                public String className;
                @SerializedName("son")
                public List<SubSonBean> son;
            }
        }
    }

    public static class SubSonBean {

        @SerializedName("class_id")
        public String classId;
        @SerializedName("class_name")
        public String className;

        public SubSonBean(String classId, String className) {
            this.classId = classId;
            this.className = className;
        }
    }
}
