/*
 * Carries a meta object next to a body whose result list holds entries with a description, a scan
 * date and a nested scan site that exposes a phone. Unlike the response classes that extend
 * BaseMetaResponse, it declares its own meta field. Any link in the chain
 * getBody().getResult().get(i).getScanSite() may be null when that part was never filled.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class RouteInfoBean implements Serializable {
    private BodyBean body;
    private Meta meta;

    public BodyBean getBody() {
        return body;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class BodyBean implements Serializable {
        private List<BodyBean.ResultBean> result;

        public List<BodyBean.ResultBean> getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {
            private ScanSite scanSite;
            private String desc;
            /**
             * Kept as the raw string; no date parsing happens here.
             */
            private String scanDate;

            public ScanSite getScanSite() {
                return scanSite;
            }

            public String getDesc() {
                return desc;
            }

            public String getScanDate() {
                return scanDate;
            }

            public static class ScanSite implements Serializable {
                private String phone;

                public String getPhone() {
                    return phone;
                }
            }
        }
    }
}
