/*
 * Search response whose body is a list of groups. Each group has an int cat, a count and a list of
 * result items.
 */
package com.solveren.bean.register;

import com.solveren.bean.BaseResponse;

import java.util.List;

public class Searchv2Response extends BaseResponse {

    public List<BodyBean> body;

    public static class BodyBean {

        public int cat;
        public int count;
        public List<ListBean> list;

        public static class ListBean {

            public int storeid;
            public String title;
            /**
             * An item's cat is a String, while the enclosing group's cat is an int.
             */
            public String cat;
            public String content;
            public String logo;
            public String ico;
            public String url;
            public double price;
            public int score;
            public String operatime;
            public String address;
            public int agent_type;
            public int goods_type;
            public int id;

            /**
             * meter is a String, while price is a double and score an int, so each is read with
             * its own type.
             */
            public String meter;
        }
    }
}
