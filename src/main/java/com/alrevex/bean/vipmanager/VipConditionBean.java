/*
 * Plain data holders for VIP member searches. One bean carries a trading filter made of a time
 * window, an amount range and a trade count range. Two beans carry user-attribute filters, and two
 * event beans pair the trading filter with one of those user filters. All fields are public and
 * mutable. Each class has one constructor that sets every field, so the field initializers are
 * always overwritten.
 */
package com.alrevex.bean.vipmanager;

/**
 * Vip条件查询Bean
 */
public class VipConditionBean {

    //根据交易查询条件
    public static class VipDealQueryBean {
        /**
         * Start and end of the time window as long values; the constructor stores them without
         * checking that start comes before end.
         */
        public long mStartTime;
        public long mEndTime;
        public double minPrice;//最小交易额
        public double maxPrice;//最大交易额
        public int minDealTimes;//最少交易次数
        public int maxDealTimes;//最大交易次数

        /**
         * Arguments are stored as given, so a minimum above its maximum is kept as is.
         */
        public VipDealQueryBean(long startTime,long endTime,double minPrice,double maxPrice,int minDealTimes,int maxDealTimes) {
            this.mStartTime = startTime;
            this.mEndTime = endTime;
            this.minPrice = minPrice;
            this.maxPrice = maxPrice;
            this.minDealTimes = minDealTimes;
            this.maxDealTimes = maxDealTimes;
        }
    }

    //根据用户所属性别,所住城市,邀请时间来查询 男:1,女:2
    public static class VipUserPotentialQueryBean {
        /**
         * These defaults of 0 and -1 never survive, because the only constructor assigns all three
         * fields.
         */
        public int sex = 0;
        public int int_invitTime = 0;
        public int cityId = -1;//用户所住的城市列表的id

        public VipUserPotentialQueryBean(int sex,int int_invitTime,int cityId) {
            this.sex = sex;
            this.int_invitTime = int_invitTime;
            this.cityId = cityId;
        }
    }

    //根据用户所属信息来查询
    public static class VipUserQueryBean {
        public int sex = 0; // 1是男，2是女
        public int cityId = -1; // 城市id
        public int lableid = -1; // 标签类型， 1：不限制，2：我有标签，3：无标签
        public int memberRankId = -1; // 会员等级

        public VipUserQueryBean(int sex,int cityId,int labelid,int memberRankId) {
            this.sex = sex;
            this.cityId = cityId;
            this.lableid = labelid;
            this.memberRankId = memberRankId;
        }
    }

    //潜在用户邀请事件,根据1和2查询用户
    public static class VipPotentialUserEventBean {
        /**
         * Pairs the trading filter with the potential-user filter; the constructor does not check
         * either reference for null.
         */
        public VipDealQueryBean dealQueryBean;
        public VipUserPotentialQueryBean userPotentialQueryBean;

        public VipPotentialUserEventBean(VipDealQueryBean dealQueryBean,VipUserPotentialQueryBean userPotentialQueryBean) {
            this.dealQueryBean = dealQueryBean;
            this.userPotentialQueryBean = userPotentialQueryBean;
        }
    }

    //根据1和3查询用户
    public static class VipUserEventBean {
        /**
         * The same pairing as above, but with the member-attribute filter instead of the
         * potential-user one.
         */
        public VipDealQueryBean dealQueryBean;
        public VipUserQueryBean userQueryBean;

        public VipUserEventBean(VipDealQueryBean dealQueryBean,VipUserQueryBean userQueryBean) {
            this.dealQueryBean = dealQueryBean;
            this.userQueryBean = userQueryBean;
        }
    }

}
