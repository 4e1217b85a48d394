package com.alrevex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖活动列表
 */
public class QueryAllActivitieBean implements Serializable {
    private Meta meta;
    private List<BodyBean> body;

    public Meta getMeta() {
        return meta;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private int id;

        public int getId() {
            return id;
        }
    }
}
