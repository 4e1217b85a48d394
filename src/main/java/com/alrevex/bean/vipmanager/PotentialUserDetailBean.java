/*
 * Response whose body is one potential user's profile: age, discount, coordinates, name, photo,
 * sex, user id and username, all plain public fields.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

public class PotentialUserDetailBean extends BaseMetaResponse{

    public Body body;

    public static class Body{
        public int age;
        public int discount;
        public double latitude;
        public double longitude;
        public String name;
        public String photo;
        public int sex;
        public int userid;
        public String username;
    }
}
