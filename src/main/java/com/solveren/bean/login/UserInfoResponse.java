/*
 * Plain holder of a user's profile fields. It does not extend BaseResponse and appears nested in
 * LoginResponse's body.
 */
package com.solveren.bean.login;

public class UserInfoResponse {

    public String signatures;
    public String del;
    public String single;
    public String shake;
    public String areaid;
    public String look;
    public String reg_origin;
    public String phone;
    public String username;
    public String referid;
    public String name;
    public String graduate;
    public String account_name;
    public String homeAddr;
    public String email;
    public String czAddr;
    /**
     * jf is a double and remain and points are floats. latitude and longitude are Strings, so they
     * must be parsed before numeric use.
     */
    public double jf;
    public String telephone;
    public String photo;
    public String is_set_pay_password;
    public String cityid;
    public String birthday;
    public String longitude;
    public String provid;
    public String is_location_share;
    public float remain;
    public String latitude;
    public float points;
    public String sex;
}
