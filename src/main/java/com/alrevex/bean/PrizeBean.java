package com.alrevex.bean;

import java.io.Serializable;
import java.util.List;

public class PrizeBean implements Serializable {
    private Meta meta;
    private List<BodyBean> body;

    public Meta getMeta() {
        return meta;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String title;
        private String goodsName;
        private String id;
        private int isExchange;
        private int type;

        public String getTitle() {
            return title;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getId() {
            return id;
        }

        public int getIsExchange() {
            return isExchange;
        }

        public int getType() {
            return type;
        }
    }
}
