/*
 * Carries a list of send type entries on top of the shared BaseMetaResponse fields. Each entry
 * pairs a numeric id and a name with an availability flag. Entries implement Serializable, so they
 * can be stored or passed in Java-serialized form.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class StoreAvailableSendTypeResponse extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable{

        /**
         * The field name itself starts with is, so the accessors become isIsAvailable and
         * setIsAvailable.
         */
        private boolean isAvailable;
        private String sendTypeName;
        private int sendtypeid;

        public boolean isIsAvailable() {
            return isAvailable;
        }

        public void setIsAvailable(boolean isAvailable) {
            this.isAvailable = isAvailable;
        }

        public String getSendTypeName() {
            return sendTypeName;
        }

        public void setSendTypeName(String sendTypeName) {
            this.sendTypeName = sendTypeName;
        }

        public int getSendtypeid() {
            return sendtypeid;
        }

        public void setSendtypeid(int sendtypeid) {
            this.sendtypeid = sendtypeid;
        }
    }
}
