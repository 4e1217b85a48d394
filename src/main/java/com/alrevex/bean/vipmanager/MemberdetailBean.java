/*
 * Response holding one member's details under body.memberdetail. It carries age, coordinates as
 * doubles, rank, names, phone, photo, sex as a string, and the member and user ids.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

public class MemberdetailBean extends BaseMetaResponse{

    public Body body;

    public class Body {
       public Memberdetail memberdetail;
    }
    
    public class Memberdetail{
        public int age;
        public double latitude;
        public double longitude;
        public String memberRank;
        public String name;
        public String phone;
        public String photo;
        public String realname;
        public String remark_name;
        /**
         * A String here, while MemberListBean.Member and PotentialUserDetailBean hold sex as an
         * int.
         */
        public String sex;
        public int smemberid;
        public int userid;
        public String username;
    }
}
