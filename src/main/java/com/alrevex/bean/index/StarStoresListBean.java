/*
 * Holds a store list response: the inherited meta plus a list of Body entries, one per store, each
 * with public fields that also have getters and setters. toString prints the whole response by
 * joining meta with the list's own text, which calls Body.toString for every entry.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * <p>
 * Title: StarStoresListBean
 * <p/>
 * <p>
 * Description:星店列表响应网络数据实体类
 * <p/>
 */
public class StarStoresListBean extends BaseMetaResponse {
    /**
     * Public and also exposed through getBody, which returns this same list, so a change made
     * through either path is seen by both.
     */
    public List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "StarStoresListBean{" + "meta=" + meta + ", body=" + body + '}';
    }


    public static class Body {
        public float grade;
        /**
         * Held as a String, not a boolean, so a caller compares its text; grade is a float and
         * distance a double, and both stay 0 when not set.
         */
        public String isCollected;
        public double distance;
        public int isidentification;
        public String information;
        public String logo;
        public String storeid;
        public String userid;
        //店铺名称
        public String storename;
        /**
         * Reached only as a public field, and not part of the text that Body.toString builds.
         */
        public String collectid;//店铺收藏ID

        public float getGrade() {
            return grade;
        }

        public void setGrade(float grade) {
            this.grade = grade;
        }

        public String getIsCollected() {
            return isCollected;
        }

        public void setIsCollected(String isCollected) {
            this.isCollected = isCollected;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public int getIsidentification() {
            return isidentification;
        }

        public void setIsidentification(int isidentification) {
            this.isidentification = isidentification;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        /**
         * Strings are wrapped in single quotes, and a null one prints as 'null'; for example,
         * grade 4.5, distance 1.2 and no information give Body{grade=4.5, ..., distance=1.2, ...,
         * information='null', ...}.
         */
        @Override public String toString() {
            return "Body{" +
                "grade=" + grade +
                ", isCollected='" + isCollected + '\'' +
                ", distance=" + distance +
                ", isidentification=" + isidentification +
                ", information='" + information + '\'' +
                ", logo='" + logo + '\'' +
                ", storeid='" + storeid + '\'' +
                ", userid='" + userid + '\'' +
                ", storename='" + storename + '\'' +
                '}';
        }
    }
}
