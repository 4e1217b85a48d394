/*
 * Response model whose body holds a store logo, a store name, a user image, and a list of
 * PersonRedPacketRecordBean read from the JSON key rpModels.
 */
package com.alrevex.bean.shareredpacket;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class PersonRedPacketRecordResponse extends BaseMetaResponse {

    public PersonRedPacketRecordBodyBean body;


    @Override
    public boolean isSuccess() {
        return false;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing PersonRedPacketRecordResponse.
     * The field declarations sit between the accessors, but since Gson matches fields by name,
     * their order does not affect parsing.
     */
    public class PersonRedPacketRecordBodyBean {


        private String storeLogo;

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        private String storeName;
        private String userImg;

        public String getStoreLogo() {
            return storeLogo;
        }

        public void setStoreLogo(String storeLogo) {
            this.storeLogo = storeLogo;
        }

        public List<PersonRedPacketRecordBean> getList() {
            return list;
        }

        public void setList(List<PersonRedPacketRecordBean> list) {
            this.list = list;
        }


        /**
         * rpModels is the JSON key; the Java name list is used only by getList and setList.
         */
        @SerializedName("rpModels")
        private List<PersonRedPacketRecordBean> list;

    }

}
