/*
 * Response whose body holds a list of members with profile, trade and location fields, plus two UI
 * flags, isSelect and showCheck.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class MemberListBean extends BaseMetaResponse {

    public Body body;

    /**
     * Inner rather than static, so creating a Body needs an enclosing MemberListBean instance.
     */
    public class Body {
        public List<Member> list;
    }

    public static class Member {
        public int age;
        public String amount;
        public int dealtimes;
        public String distances;
        public int inviteTimes;
        public boolean isSelect;
        public String latitude;
        public String longitude;
        public String name;
        public String phone;
        public String photo;
        public String remark_name;
        public int sex;
        public boolean showCheck;
        public int smemberid;
        public int userid;
        public String username;
        @Override
        public boolean equals(Object obj) {
            // Two members are equal when their userid values match, whatever their other fields;
            // null or a non-Member gives false. So List.contains and List.remove match on userid
            // alone.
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
