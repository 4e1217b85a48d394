/*
 * Response whose body is a list of AddressBean entries, null if never set.
 */
package com.alrevex.bean.areas;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 配送地址解析bean
 */
public class ShippingAddressResponse extends BaseMetaResponse {

    public List<AddressBean> body;
}
