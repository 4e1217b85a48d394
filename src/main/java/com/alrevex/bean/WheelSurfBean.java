package com.alrevex.bean;

import java.io.Serializable;

/**
 * 抽奖结果：awardId 为抽中的奖品 id
 */
public class WheelSurfBean implements Serializable {
    public MetaBean meta;
    public BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private int awardId;
        private int type;

        public int getAwardId() {
            return awardId;
        }

        public int getType() {
            return type;
        }
    }
}
