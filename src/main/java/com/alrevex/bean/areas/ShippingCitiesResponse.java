/*
 * Response whose body holds two city lists, popular and common; entries in both lists expose
 * amap_name. Nothing in these classes assigns a field, so each getter returns null until the
 * object is filled reflectively or by deserialization.
 */
package com.alrevex.bean.areas;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class ShippingCitiesResponse extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private List<PopularCityListBean> popularCityList;
        private List<CommonCityListBean> commonCityList;

        public List<PopularCityListBean> getPopularCityList() {
            return popularCityList;
        }

        public List<CommonCityListBean> getCommonCityList() {
            return commonCityList;
        }

        /**
         * Differs from the popular entry only by the extra aleph string.
         */
        public static class CommonCityListBean implements Serializable {
            private String amap_name;
            private String aleph;

            public String getAmap_name() {
                return amap_name;
            }

            public String getAleph() {
                return aleph;
            }
        }

        public static class PopularCityListBean implements Serializable {
            private String amap_name;

            public String getAmap_name() {
                return amap_name;
            }
        }
    }
}
