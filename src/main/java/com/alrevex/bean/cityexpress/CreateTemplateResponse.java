/*
 * Response whose body is left untyped as Object; toString prints the body's own toString, or
 * "null".
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 运费模板实体类
 */


public class CreateTemplateResponse extends BaseMetaResponse {
    public Object body;

    @Override
    public String toString() {
        return "CreateTemplateResponse{" +
                "body=" + body +
                '}';
    }
}
