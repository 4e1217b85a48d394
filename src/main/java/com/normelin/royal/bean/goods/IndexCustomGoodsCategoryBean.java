/*
 * Mutable model of a category listing: a Meta and a body whose list holds class id and class name
 * pairs. Every level has getters and setters, so it can be filled by a field-based parser or built
 * by hand, with nested beans created first and attached through the setters.
 */
package com.normelin.royal.bean.goods;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class IndexCustomGoodsCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Meta meta;
    private BodyBean body;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Not initialized, so a bean built by hand has a null list until setList is called.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

            public static class ListBean implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * Both values are plain strings, and the id is neither parsed nor checked here.
             */
            private String class_id;
            private String class_name;

            public String getClass_id() {
                return class_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }
        }
    }
}
