/*
 * Response for deleting a store picture, which has only the inherited meta.
 */
package com.normelin.royal.okhttpengine.response;

public class DelStorepicResponse extends BaseResponse {
}
