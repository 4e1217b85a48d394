/*
 * Response whose body is a list of potential members. Each Member implements Serializable, so it
 * can be written out with Java serialization.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class PotentialMemberListBean extends BaseMetaResponse {

    public List<Member> body;

    public static class Member implements Serializable {
        public int age;
        public int inviteTimes;
        public boolean isSelect;
        public String latitude;
        public String longitude;
        public String name;
        public String phone;
        public String photo;
        public String realName;
        public int sex;
        public boolean showCheck;
        public String showname;
        public int smemberid;
        public int storeid;
        /**
         * The trade totals are Strings, not numbers, so any formatting is kept exactly as it
         * arrived.
         */
        public String tradeTotalAmount;
        public String tradeTotalTimes;
        public String userName;
        public int userid;

        @Override
        public boolean equals(Object obj) {
            // Works like MemberListBean.Member: equality depends only on userid, and null or
            // another type gives false. Because the two classes differ, a MemberListBean.Member
            // never equals one of these.
            if (obj != null && obj instanceof Member) {
                Member target = (Member) obj;
                if (this.userid == target.userid) {
                    return true;
                }
            }
            return false;
        }
    }
}
