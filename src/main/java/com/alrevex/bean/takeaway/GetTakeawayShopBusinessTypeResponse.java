/*
 * Holds the list of level-one shop business types. Gson fills the private body field directly, and
 * getBody and setBody expose it.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.LevelOneBusinessType;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetTakeawayShopBusinessTypeResponse extends BaseMetaResponse {

    private List<LevelOneBusinessType> body;

    public List<LevelOneBusinessType> getBody() {
        return body;
    }

    public void setBody(List<LevelOneBusinessType> body) {
        this.body = body;
    }
}
