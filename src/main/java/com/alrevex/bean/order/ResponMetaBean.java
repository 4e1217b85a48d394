/*
 * Response whose body is a bare string rather than a nested object.
 */
package com.alrevex.bean.order;

import com.alrevex.response.BaseMetaResponse;

public class ResponMetaBean extends BaseMetaResponse {
    public String body;
}
