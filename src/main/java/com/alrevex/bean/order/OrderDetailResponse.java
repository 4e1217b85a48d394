/*
 * Serializable response whose body is one OrderDetailBean order record.
 */
package com.alrevex.bean.order;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class OrderDetailResponse extends BaseMetaResponse implements Serializable{
    public OrderDetailBean body;
}
