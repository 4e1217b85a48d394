/*
 * Response model for one activity's detail. The body holds a promotion image, content text, an end
 * time, a status code, a share URL, the store user's name and photo, a red packet id and a list of
 * activity types, each pairing an int code with a name.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class ActiveRedPacketDetailResponse extends BaseMetaResponse {

    /**
     * Stays null unless the parser or setBody fills it, so getBody can return null.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private String promImg;
        private int activityid;
        private String content;
        /**
         * endTime is a long, wide enough for a millisecond epoch timestamp; this class neither
         * converts nor checks it.
         */
        private long endTime;
        /**
         * hbActivityStatus is a raw int code that defaults to 0, and this class attaches no
         * meaning to its values.
         */
        private int hbActivityStatus;
        private String sharedUrl;
        private String storeUserName;
        private String storeUserPhoto;
        /**
         * Null when the JSON has no activityTypes array, which is different from an empty list, so
         * code that iterates it must first check for null.
         */
        private List<ActivityTypesBean> activityTypes;
        private String hbid;

        public int getActivityid() {
            return activityid;
        }

        public void setActivityid(int activityid) {
            this.activityid = activityid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getHbActivityStatus() {
            return hbActivityStatus;
        }

        public void setHbActivityStatus(int hbActivityStatus) {
            this.hbActivityStatus = hbActivityStatus;
        }

        public String getHbid() {
            return hbid;
        }

        public void setHbid(String hbid) {
            this.hbid = hbid;
        }

        public String getPromImg() {
            return promImg;
        }

        public void setPromImg(String promImg) {
            this.promImg = promImg;
        }

        public String getSharedUrl() {
            return sharedUrl;
        }

        public void setSharedUrl(String sharedUrl) {
            this.sharedUrl = sharedUrl;
        }

        public String getStoreUserName() {
            return storeUserName;
        }

        public void setStoreUserName(String storeUserName) {
            this.storeUserName = storeUserName;
        }

        public String getStoreUserPhoto() {
            return storeUserPhoto;
        }

        public void setStoreUserPhoto(String storeUserPhoto) {
            this.storeUserPhoto = storeUserPhoto;
        }

        public List<ActivityTypesBean> getActivityTypes() {
            return activityTypes;
        }

        public void setActivityTypes(List<ActivityTypesBean> activityTypes) {
            this.activityTypes = activityTypes;
        }

        /**
         * Each entry pairs an int activitytype code with a display typename, and the list keeps
         * the order in which entries arrive.
         */
        public static class ActivityTypesBean {

            private int activitytype;
            private String typename;

            public int getActivitytype() {
                return activitytype;
            }

            public void setActivitytype(int activitytype) {
                this.activitytype = activitytype;
            }

            public String getTypename() {
                return typename;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }
        }
    }
}
