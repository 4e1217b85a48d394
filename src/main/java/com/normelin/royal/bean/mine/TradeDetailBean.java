/*
 * Models a trade detail response as public fields in static nested classes: a MetaBean status
 * header and a Body with one money summary, label and content rows, and goods lines. No accessors
 * or logic exist, so readers and mappers set and read the fields directly.
 */
package com.normelin.royal.bean.mine;

import java.util.List;

/**
 * 类描述：交易详情   惠讯金
 */

public class TradeDetailBean {
    public Body body;
    public MetaBean meta;

    public static class Body {
        public MoneyExplain money_explain;
        public List<DetailExplain> detail_explain;
        public List<GoodsInfoBean> goods_list;

        public static class MoneyExplain {
            public String money_title;
            /**
             * A float here, while GoodsInfoBean keeps its money as a String, so the two amounts
             * need converting before comparing.
             */
            public float money;
            public int type_value;
            public int tradeid;
            public String tradeno;
        }

        public static class DetailExplain {
            public String label;
            public String content;
        }

        public static class GoodsInfoBean {
            public String goodsname;
            public String money;
            public String tradeno;
            /**
             * A primitive boolean, so it reads false when not set.
             */
            public boolean is_more;
        }
    }

    public static class MetaBean {

        public int code;
        public String desc;
        public String msg;
        public String version;
        /**
         * A long, so a stamp in milliseconds fits without overflow.
         */
        public long stamp;

    }
}
