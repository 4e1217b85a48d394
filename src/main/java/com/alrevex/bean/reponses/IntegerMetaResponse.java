/*
 * Response whose body carries one int value, which defaults to 0 when not set.
 */
package com.alrevex.bean.reponses;

import com.alrevex.response.BaseMetaResponse;

public class IntegerMetaResponse extends BaseMetaResponse {

    public Body body;

    public class Body{

        public int value;
    }
}
