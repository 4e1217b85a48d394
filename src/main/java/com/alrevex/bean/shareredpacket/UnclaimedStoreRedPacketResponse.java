/*
 * Response whose body is a public list field with no getter. It holds UnclaimedBodyBean rows of
 * four read-only strings: hbreceiveinfoid, trdeno, storename and activitytypename. The field is
 * read directly and is null when absent.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class UnclaimedStoreRedPacketResponse extends BaseMetaResponse {
    public List<UnclaimedBodyBean> body;

    public static class UnclaimedBodyBean implements Serializable {
        private String hbreceiveinfoid;
        private String trdeno;
        private String storename;
        private String activitytypename;

        public String getHbreceiveinfoid() {
            return hbreceiveinfoid;
        }

        public String getTrdeno() {
            return trdeno;
        }

        public String getStorename() {
            return storename;
        }

        public String getActivitytypename() {
            return activitytypename;
        }
    }
}
