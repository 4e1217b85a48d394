/*
 * Models a reply listing shipping templates, where each entry gives only the id, storeid and name
 * as public strings.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class TemplateListResponse extends BaseMetaResponse {
    public List<Body> body;

    public static class Body {
        public String ship_template_id;
        public String storeid;
        public String template_name;
    }
}
