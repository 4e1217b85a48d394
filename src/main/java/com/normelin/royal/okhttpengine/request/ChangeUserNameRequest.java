/*
 * Request fields for changing an account name: an int user id and the new name.
 */
package com.normelin.royal.okhttpengine.request;

public class ChangeUserNameRequest extends BaseRequest {

    public int user_id;
    public String account_name;

}
