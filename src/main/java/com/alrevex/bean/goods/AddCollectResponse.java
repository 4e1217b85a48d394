/*
 * Response for adding a collect entry; its body carries the returned status string and the collect
 * id.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

public class AddCollectResponse extends BaseMetaResponse {
    public AddCollectResponseBody body;
    
    public static class AddCollectResponseBody {
        
        public String status;
        public String collectid;
        
    }
}
