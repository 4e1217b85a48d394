/*
 * Response type that adds to BaseMetaResponse a list of CrowdsSet tag entries, each with a code, a
 * description, a name and a selection flag.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class CrowdsSetResponse extends BaseMetaResponse {

    /**
     * Has a getter but no setter, so nothing in this class assigns it; treat it as possibly null.
     */
    private List<CrowdsSet> body;

    public List<CrowdsSet> getBody() {
        return body;
    }

    public static class CrowdsSet {

        /**
         * Not tied to any tag field; it starts false and changes only through setSelected.
         */
        private boolean isSelected;

        private String tagCode;
        private String tagDescribe;
        private String tagName;


        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setTagCode(String tagCode) {
            this.tagCode = tagCode;
        }

        public String getTagCode() {
            return tagCode;
        }

        public void setTagDescribe(String tagDescribe) {
            this.tagDescribe = tagDescribe;
        }

        public String getTagDescribe() {
            return tagDescribe;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
