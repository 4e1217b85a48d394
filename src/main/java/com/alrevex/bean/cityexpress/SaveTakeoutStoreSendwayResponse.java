/*
 * Maps a reply whose body holds one int, value; a missing key leaves 0.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

public class SaveTakeoutStoreSendwayResponse extends BaseMetaResponse {

    public Body body;

    public static class Body {
        public int value; // 传的值是多少，则当前的值是多少
    }
}
