/*
 * Request fields for changing a cellphone, with the user id and token both sent as ints.
 */
package com.normelin.royal.okhttpengine.request;

public class ChangeCellphoneRequest extends BaseRequest {

    public int user_id;
    public int token;
    public String cellphone;
}
