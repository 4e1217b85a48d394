/*
 * Response whose body holds a url and a list of entries, each with its own url and promotion
 * string.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class PromotionFysNewResponse extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class DatasBean implements Serializable {
        private String url;
        private String promotion;

        public String getUrl() {
            return url;
        }

        public String getPromotion() {
            return promotion;
        }
    }

    public static class BodyBean implements Serializable {
        /**
         * A body-level url separate from the url that each DatasBean carries; no code here links
         * the two.
         */
        private String url;
        private List<DatasBean> datas;

        public String getUrl() {
            return url;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }
    }
}
