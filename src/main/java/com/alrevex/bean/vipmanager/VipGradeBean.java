/*
 * Describes a member rank as an id plus display name, and supplies a fixed list of two ranks.
 */
package com.alrevex.bean.vipmanager;

import java.util.ArrayList;
import java.util.List;

public class VipGradeBean {

    public int memberRankId;
    public String vipName;

    public VipGradeBean(int memberRankId,String vipName) {
        this.memberRankId = memberRankId;
        this.vipName = vipName;
    }

    /**
     * Builds a new list on each call, with id 0 before id 1, so a caller can change it without
     * affecting later calls.
     */
    public static List<VipGradeBean> getVipGradeBeens() {
        List<VipGradeBean> vipGradelist = new ArrayList<VipGradeBean>();
        VipGradeBean vipGradeBean0 = new VipGradeBean(0,"首页会员 ");
        VipGradeBean vipGradeBean = new VipGradeBean(1,"普通会员 ");
        vipGradelist.add(vipGradeBean0);
        vipGradelist.add(vipGradeBean);
        return vipGradelist;
    }

}
