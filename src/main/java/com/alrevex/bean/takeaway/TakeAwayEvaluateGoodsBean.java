/*
 * Represents one goods item inside a review: its id and name, the reviewer's likeTag value, and
 * the chosen specification id and name. The two specification fields map to the JSON keys
 * gSpecivalueId and gSpecivalueName, so renaming the Java fields does not change the wire format.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;

public class TakeAwayEvaluateGoodsBean {
    private String gid;
    private String gname;
    private int likeTag;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public int getLikeTag() {
        return likeTag;
    }

    public void setLikeTag(int likeTag) {
        this.likeTag = likeTag;
    }

    @SerializedName("gSpecivalueId")
    private String specivalueId;
    @SerializedName("gSpecivalueName")
    private String specivalueName;

    public String getSpecivalueId() {
        return specivalueId;
    }

    public void setSpecivalueId(String specivalueId) {
        this.specivalueId = specivalueId;
    }

    public String getSpecivalueName() {
        return specivalueName;
    }

    public void setSpecivalueName(String specivalueName) {
        this.specivalueName = specivalueName;
    }
}
