/*
 * Model of a list response: a Meta and a list of body entries, each holding consid, ctitle,
 * creattime and money strings. Every level has setters, so it can be filled by a field-based
 * parser or put together by hand.
 */
package com.normelin.royal.bean.mine;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class TradeListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Meta meta;
    /**
     * Null until set; callers should check it before iterating.
     */
    private List<BodyBean> body;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String consid;
        private String ctitle;
        /**
         * Stored exactly as given, with no date parsing here.
         */
        private String creattime;
        /**
         * A string, so summing or formatting amounts needs an explicit numeric parse first.
         */
        private String money;

        public String getConsid() {
            return consid;
        }

        public void setConsid(String consid) {
            this.consid = consid;
        }

        public String getCtitle() {
            return ctitle;
        }

        public void setCtitle(String ctitle) {
            this.ctitle = ctitle;
        }

        public String getCreattime() {
            return creattime;
        }

        public void setCreattime(String creattime) {
            this.creattime = creattime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

    }
}
