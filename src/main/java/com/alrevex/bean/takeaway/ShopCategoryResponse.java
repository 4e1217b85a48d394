/*
 * Holds a list of shop category entries as the body of a response whose shared metadata comes from
 * BaseMetaResponse. Each entry is a plain data holder with a getter and setter pair per field.
 * Callers read categories by iterating getBody() and calling the accessors, and nothing here
 * validates the entries or links them to each other.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class ShopCategoryResponse extends BaseMetaResponse {

    /**
     * Stays null if never assigned, so callers iterating it must handle null as well as an empty
     * list.
     */
    private List<CategoryItemBean> body;

    public List<CategoryItemBean> getBody() {
        return body;
    }

    public void setBody(List<CategoryItemBean> body) {
        this.body = body;
    }

    public static class CategoryItemBean {
        private String className;
        private String classNamePath;
        private String classid;
        /**
         * This is a boolean field, so the getter takes the is-prefix form, isHavaChild, rather
         * than getHavaChild.
         */
        private boolean havaChild;
        private String icon;
        private String iconTap;
        private int level;

        public String getClassNamePath() {
            return classNamePath;
        }

        public void setClassNamePath(String classNamePath) {
            this.classNamePath = classNamePath;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public boolean isHavaChild() {
            return havaChild;
        }

        public void setHavaChild(boolean havaChild) {
            this.havaChild = havaChild;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIconTap() {
            return iconTap;
        }

        public void setIconTap(String iconTap) {
            this.iconTap = iconTap;
        }
    }
}
