/*
 * Response whose public body pairs an int version with a list of CityWideFirstClassBean entries;
 * that type is used without an import, so it lives in this same package.
 */
package com.alrevex.bean.citywide;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class CityWideCityCategoryResponse extends BaseMetaResponse {
    public Body body;

    public static class Body implements Serializable {
        private int version;
        private List<CityWideFirstClassBean> list;

        public int getVersion() {
            return version;
        }

        public List<CityWideFirstClassBean> getList() {
            return list;
        }
    }
}
