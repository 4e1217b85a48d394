/*
 * Holds a list of key/ID pairs plus two device strings and serializes them to JSON with Gson under
 * short keys (List, O, T, K, V). The type field starts as "u" unless a caller overwrites it. The
 * HW and XM constants serve as pair keys.
 */
package com.alrevex.bean.push;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushContainerBean {
    @SerializedName("type")
    public String type = "u";

    @SerializedName("List")
    public List<PushTypeBean> pushTypeBeanList;

    @SerializedName("O")
    public String rom;

    @SerializedName("T")
    public String model;

    public String toJsonString() {
        GsonBuilder gsonB = new GsonBuilder();
        return gsonB.disableHtmlEscaping().create().toJson(this);
    }

    public static class PushTypeBean {

        public static String Huawei = "HW";
        public static String XiaoMi = "XM";

        public PushTypeBean(String key, String value) {
            this.key = key;
            this.regId = value;
        }

        @SerializedName("K")
        public String key;

        @SerializedName("V")
        public String regId;
    }
}
