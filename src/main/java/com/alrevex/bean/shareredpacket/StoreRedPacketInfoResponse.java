/*
 * Holds the reply listing red-packet info for stores. It is a list of entries, each pairing a
 * storeId and url with its own list of activity beans.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 获取店铺下的红包信息
 *
 */

public class StoreRedPacketInfoResponse extends BaseMetaResponse {

    /**
     * Public field that stays null until populated. Each element carries its own typeModes list,
     * which is also null until set.
     */
    public List<StoreRedPacketInfoBody> body;

    public static class StoreRedPacketInfoBody {

        private String url;
        private List<RedPacketActivityInfoBean> typeModes;
        private String storeId;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<RedPacketActivityInfoBean> getTypeModes() {
            return typeModes;
        }

        public void setTypeModes(List<RedPacketActivityInfoBean> typeModes) {
            this.typeModes = typeModes;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }
    }

}
