/*
 * Holds one specification id and name together with the list of its values. It has no JSON
 * constructor, so it is filled only through setters. The list stays null until setSpeci_value_list
 * is called.
 */
package com.normelin.royal.bean;

import java.util.List;

public class ReleaseGoodsSpecBean {

    private int speci_id;
    private String speci_name;
    private List<SpeciValueListBean> speci_value_list;

    public int getSpeci_id() {
        return speci_id;
    }

    public void setSpeci_id(int speci_id) {
        this.speci_id = speci_id;
    }

    public String getSpeci_name() {
        return speci_name;
    }

    public void setSpeci_name(String speci_name) {
        this.speci_name = speci_name;
    }

    public List<SpeciValueListBean> getSpeci_value_list() {
        return speci_value_list;
    }

    public void setSpeci_value_list(List<SpeciValueListBean> speci_value_list) {
        this.speci_value_list = speci_value_list;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing ReleaseGoodsSpecBean,
     * as in outer.new SpeciValueListBean().
     */
    public class SpeciValueListBean {

        private int speci_value_id;
        private String speci_value_name;

        public int getSpeci_value_id() {
            return speci_value_id;
        }

        public void setSpeci_value_id(int speci_value_id) {
            this.speci_value_id = speci_value_id;
        }

        public String getSpeci_value_name() {
            return speci_value_name;
        }

        public void setSpeci_value_name(String speci_value_name) {
            this.speci_value_name = speci_value_name;
        }
    }
}
