/*
 * Response whose body holds an ArrayList of visitor entries, each with a user id, photo, username,
 * distance, last visit timestamp, chat and member flags, and a visit count.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.ArrayList;

public class RecentRecordBean extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private ArrayList<VistorsBean> visitors;

        /**
         * Returns the stored list itself, not a copy, so a caller that modifies it changes this
         * body.
         */
        public ArrayList<VistorsBean> getVisitors() {
            return visitors;
        }

        public static class VistorsBean implements Serializable {
            private int userid;
            private String photo;
            private String username;
            private double distance;
            /**
             * Held as a long rather than an int, so timestamp values beyond the int range still
             * fit.
             */
            private long last_visit_ts;
            private boolean can_chat;
            private boolean is_member;
            /**
             * Primitive ints read 0 when unset, so a visit count of 0 may also mean the value was
             * missing.
             */
            private int visit_num;

            public int getUserid() {
                return userid;
            }

            public String getPhoto() {
                return photo;
            }

            public String getUsername() {
                return username;
            }

            public double getDistance() {
                return distance;
            }

            public long getLast_visit_ts() {
                return last_visit_ts;
            }

            public boolean isCan_chat() {
                return can_chat;
            }

            public boolean isIs_member() {
                return is_member;
            }

            public int getVisit_num() {
                return visit_num;
            }
        }
    }
}
