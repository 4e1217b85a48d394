/*
 * Response carrying a list of strings in body after adding store pictures.
 */
package com.normelin.royal.okhttpengine.response;

import java.util.List;

public class AddStorepicResponse extends BaseResponse {
    public List<String> body;
}
