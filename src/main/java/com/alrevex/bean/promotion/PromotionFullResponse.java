/*
 * Response whose body carries three int totals, startTotalNum, noStartTotalNum and endTotalNum,
 * next to a list of PromotionsBean entries. Nothing here ties the totals to the list size. Each
 * entry keeps status and joinNum as strings and its start and end times as long values.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 满就送活动列表
 */
public class PromotionFullResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private int startTotalNum;
        private int noStartTotalNum;
        private int endTotalNum;
        /**
         * Null, not empty, when the response had no promotions array.
         */
        private List<PromotionsBean> promotions;

        public int getStartTotalNum() {
            return startTotalNum;
        }

        public int getNoStartTotalNum() {
            return noStartTotalNum;
        }

        public int getEndTotalNum() {
            return endTotalNum;
        }

        public List<PromotionsBean> getPromotions() {
            return promotions;
        }
    }

    public static class PromotionsBean {
        private String promotionId;
        private String promotionName;
        private String promotionType;
        /**
         * 1 未开始，其余为进行中/已结束
         */
        private String status;
        /**
         * Kept as raw text; nothing here parses it.
         */
        private String rule;
        private String joinNum;
        /**
         * 毫秒时间戳
         */
        private long promotionStartTime;
        /**
         * Uses the same unit as promotionStartTime. Both read 0 when missing, so a 0 cannot be
         * told apart from an epoch timestamp.
         */
        private long promotionEndTime;
        /**
         * Primitive boolean, so absence reads as false.
         */
        private boolean delegateSetting;

        public String getPromotionId() {
            return promotionId;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public String getPromotionType() {
            return promotionType;
        }

        public String getStatus() {
            return status;
        }

        public String getRule() {
            return rule;
        }

        public String getJoinNum() {
            return joinNum;
        }

        public long getPromotionStartTime() {
            return promotionStartTime;
        }

        public long getPromotionEndTime() {
            return promotionEndTime;
        }

        public boolean isDelegateSetting() {
            return delegateSetting;
        }
    }
}
