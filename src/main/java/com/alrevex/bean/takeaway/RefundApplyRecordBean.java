/*
 * Maps one refund log record from Gson keys. The images come from the key fullUrlImgs, and title
 * has no annotation, so it uses its own name.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;

public class RefundApplyRecordBean {
    @SerializedName("roleName")
    public String roleName;
    @SerializedName("content")
    public String content;
    @SerializedName("fullUrlImgs")
    public String[] imgs;
    @SerializedName("logTime")
    public long logTime;
    @SerializedName("roleImg")
    public String roleImg;
    @SerializedName("roleType")
    public String roleType;
    public String title;
}
