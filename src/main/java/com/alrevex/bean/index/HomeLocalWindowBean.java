/*
 * Response bean whose body wraps a list of Cell records, each holding six strings: mainpic,
 * categoryname, scenetitle, scenedesc, categoryid and shareurl. Callers go through
 * getBody().getList() and then the Cell getters. None of the three classes has a setter, so
 * nothing in their own API changes them.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class HomeLocalWindowBean extends BaseMetaResponse {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * Stays null, not empty, when no list was set, so check it before iterating.
         */
        private List<Cell> list;

        public List<Cell> getList() {
            return list;
        }
    }

    public static class Cell implements Serializable {
        private String mainpic;
        private String categoryname;
        private String scenetitle;
        private String scenedesc;
        private String categoryid;
        private String shareurl;

        public String getMainpic() {
            return mainpic;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public String getScenetitle() {
            return scenetitle;
        }

        public String getScenedesc() {
            return scenedesc;
        }

        public String getCategoryid() {
            return categoryid;
        }

        public String getShareurl() {
            return shareurl;
        }
    }
}
