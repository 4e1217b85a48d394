/*
 * Response body is a list of certificate types, each a display name paired with its string id.
 */
package com.alrevex.bean.takeaway.shopinfo;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 法定代表人证件类型
 */

public class TakeawayCertTypesResponse extends BaseMetaResponse {

    public List<BodyBean> body;
    public static class BodyBean {
        public String certTypeName;
        public String certtypeid;
    }
}
