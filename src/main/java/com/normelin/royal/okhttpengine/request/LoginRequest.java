/*
 * Login request fields: phone and password, plus coordinates, province, city and area ids, and a
 * type, all sent as Strings.
 */
package com.normelin.royal.okhttpengine.request;

public class LoginRequest extends BaseRequest {

    public String phone;
    public String password;
    public String longitude;
    public String latitude;
    public String provid;
    public String cityid;
    public String areaid;
    public String type;

}
