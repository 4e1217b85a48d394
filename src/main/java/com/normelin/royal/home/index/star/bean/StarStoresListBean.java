/*
 * Holds a store list response: a StarMeta block and an ArrayList of Body entries, each one store
 * with its grade, distance, logo, ids and collected flag. Fields are public and also have getters
 * and setters, so callers may use either route. toString prints meta and each entry through their
 * own toString methods.
 */
package com.normelin.royal.home.index.star.bean;

import java.util.ArrayList;

public class StarStoresListBean {

    @Override
    public String toString() {
        return "StarStoresListBean{" +
                "meta=" + meta +
                ", body=" + body +
                '}';
    }

    public StarMeta meta;
    /**
     * Null until assigned, in which case toString prints "body=null".
     */
    public ArrayList<Body>  body;

    /**
     * An inner class rather than a static one, so creating a Body needs an enclosing
     * StarStoresListBean instance.
     */
    public class Body {

        /**
         * Primitive fields default to 0 when unset, so a zero grade, distance or isidentification
         * looks the same as a missing value.
         */
        public float grade;
        public String isCollected;
        public double distance;
        public int isidentification;
        public String information;
        public String logo;
        public String storeid;
        public String userid;
        public String storename;
        public String collectid; // 店铺收藏collectid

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
         * String fields are printed in single quotes and numbers bare, so a null string shows as
         * 'null' in quotes.
         */
        @Override
        public String toString() {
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
