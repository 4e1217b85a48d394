/*
 * Holds the parsed search reply: a status code, a message and a body of store and goods results,
 * which Gson fills from the JSON keys named in the annotations.
 */
package com.normelin.royal.home.hotsale;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotsaleSearchResponse {
    /**
     * HotsaleSearchActivity treats 0 as success and otherwise shows message in the empty view.
     */
    private int code;
    private String message;


    /**
     * The body arrives under the JSON key list. If that key is missing, Gson leaves the field
     * null, which the activity checks.
     */
    @SerializedName("list")
    private Body searchBody;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public Body getSearchBody() {
        return searchBody;
    }

    public void setSearchBody(Body searchBody) {
        this.searchBody = searchBody;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Store and goods results use the same bean type, so the activity can merge both lists into
     * one adapter.
     */
    class Body {
        @SerializedName("stores")
        private List<HotsaleSearchBean> storeList;
        @SerializedName("goods")
        private List<HotsaleSearchBean> goodsList;

        public List<HotsaleSearchBean> getStoreList() {
            return storeList;
        }

        public void setStoreList(List<HotsaleSearchBean> storeList) {
            this.storeList = storeList;
        }

        public List<HotsaleSearchBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<HotsaleSearchBean> goodsList) {
            this.goodsList = goodsList;
        }
    }
}
