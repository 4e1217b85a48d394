/*
 * Response whose body wraps a single boolean under the key value.
 */
package com.alrevex.bean.reponses;

import com.alrevex.response.BaseMetaResponse;

public class BooleanMetaResponse extends BaseMetaResponse {

    public Body body;

    public class Body {

        public boolean value;

    }
}
