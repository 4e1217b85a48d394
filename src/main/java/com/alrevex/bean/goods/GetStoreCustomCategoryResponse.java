/*
 * Two-level store category tree: the public body lists top classes, each with a sub_list of child
 * classes. Both levels carry a class id, a name and a string is_select that callers can overwrite,
 * while the child level adds the ints leaf_class and class_level.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class GetStoreCustomCategoryResponse extends BaseMetaResponse {
    public List<ListBean> body;

    public static class ListBean implements Serializable {
        /**
         * A string, not a boolean; setIs_select stores whatever value is passed, and every other
         * field here is read-only.
         */
        private String is_select;
        private String class_id;
        private List<SubListBean> sub_list;
        private String class_name;

        public String getIs_select() {
            return is_select;
        }

        public void setIs_select(String is_select) {
            this.is_select = is_select;
        }

        public String getClass_id() {
            return class_id;
        }

        public List<SubListBean> getSub_list() {
            return sub_list;
        }

        public String getClass_name() {
            return class_name;
        }
    }

    public static class SubListBean implements Serializable {
        private String class_id;
        private String is_select;
        /**
         * Both ints read 0 when the field was absent.
         */
        private int leaf_class;
        private String class_name;
        private int class_level;

        public String getClass_id() {
            return class_id;
        }

        public String getIs_select() {
            return is_select;
        }

        public void setIs_select(String is_select) {
            this.is_select = is_select;
        }

        public int getLeaf_class() {
            return leaf_class;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getClass_level() {
            return class_level;
        }
    }
}
