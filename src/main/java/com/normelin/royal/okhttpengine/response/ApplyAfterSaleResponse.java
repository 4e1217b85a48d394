/*
 * Response whose body returns the after-sale order number created by an application.
 */
package com.normelin.royal.okhttpengine.response;

public class ApplyAfterSaleResponse extends BaseResponse {

    public Body body;

    public static class Body {
        public String sorder_no;
    }
}
