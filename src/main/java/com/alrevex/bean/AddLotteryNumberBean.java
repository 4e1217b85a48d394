package com.alrevex.bean;

import java.io.Serializable;

/**
 * 增加抽奖次数的返回
 */
public class AddLotteryNumberBean implements Serializable {
    private Meta meta;
    private BodyBean body;

    public Meta getMeta() {
        return meta;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private int number;

        public int getNumber() {
            return number;
        }
    }
}
