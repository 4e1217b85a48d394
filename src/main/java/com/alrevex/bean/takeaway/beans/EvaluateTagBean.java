/*
 * Serializable evaluation tag with a name, a numeric id and a type, each read through a
 * SerializedName key.
 */
package com.alrevex.bean.takeaway.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EvaluateTagBean implements Serializable {

    /**
     * tagName : 服务态度好
     * tagId : 10028
     * tagType : 3
     */

    @SerializedName(value = "tagName")
    public String tagName;
    @SerializedName(value = "tagId")
    public int tagId;
    @SerializedName(value = "tagType")
    public int tagType;

    /**
     * tagId is wrapped in single quotes even though it is an int, so the sample prints as
     * tagId='10028'.
     */
    @Override
    public String toString() {
        return "EvaluateTagBean{" +
                "tagId='" + tagId + '\'' +
                ", tagType=" + tagType +
                ", tagName='" + tagName + '\'' +
                '}';
    }
}
