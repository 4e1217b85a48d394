/*
 * Holds an activity id, a share URL, a store id, a poster image URL and a list of
 * RedPacketTypeBean entries, with getters and setters. The store id and the list are read from the
 * JSON keys store_id and hbTypes.
 */
package com.alrevex.bean.shareredpacket;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImExtRedPacketBean {


    private String activityid;
    private String shareUrl;
    @SerializedName("store_id")
    private String storeId;
    /**
     * The JSON key hbTypes maps onto redPacketTypeList, so renaming this field does not change the
     * JSON format.
     */
    @SerializedName("hbTypes")
    private List<RedPacketTypeBean> redPacketTypeList;
    private String posterImageUrl;

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<RedPacketTypeBean> getRedPacketTypeList() {
        return redPacketTypeList;
    }

    public void setRedPacketTypeList(List<RedPacketTypeBean> redPacketTypeList) {
        this.redPacketTypeList = redPacketTypeList;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    /**
     * Non-static inner class: each instance is tied to an enclosing ImExtRedPacketBean, so code
     * outside must create one through an outer instance, as in outer.new RedPacketTypeBean().
     */
    public class RedPacketTypeBean {
        /**
         * Package-private fields behind accessors; the int hbType defaults to 0 when not set.
         */
        String typeName;
        int hbType;

        public int getHbType() {
            return hbType;
        }

        public void setHbType(int hbType) {
            this.hbType = hbType;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
