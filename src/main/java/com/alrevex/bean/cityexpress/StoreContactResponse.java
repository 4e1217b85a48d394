/*
 * Maps a store's contact reply and merges it into one contact list. convertToCustomListBean first
 * adds an entry built from s_user_id and store_name with isCustom set to false, then adds every
 * custom_list entry in order.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

public class StoreContactResponse extends BaseMetaResponse {


    public BodyBean body;

    /**
     * 将快递员信息转换成类似于客服信息的 集合，
     */
    public static List<BodyBean.CustomListBean> convertToCustomListBean(BodyBean bean) {
        // A null bean returns null; a null or empty custom_list still returns a list holding only
        // the first entry.
        if (bean != null) {
            List<BodyBean.CustomListBean> list = new ArrayList<>();

            // 快递员自己排在第一位
            BodyBean.CustomListBean deliverUserBean = new BodyBean.CustomListBean();
            deliverUserBean.isCustom = false;
            deliverUserBean.custom_id = bean.s_user_id;
            deliverUserBean.nickname = bean.store_name;

            list.add(deliverUserBean);

            if (bean.custom_list != null && bean.custom_list.size() > 0) {

                // The entries are added as the same objects, not copies, so a change to one shows
                // up in both bean.custom_list and the returned list.
                for (BodyBean.CustomListBean customer : bean.custom_list) {
                    list.add(customer);
                }
            }
            return list;
        }
        return null;
    }


    public static class BodyBean {

        public String s_user_id; //快递员id
        public String store_name;

        public List<CustomListBean> custom_list;
        /**
         * convertToCustomListBean does not read contact_list, so its numbers never reach the
         * merged list.
         */
        public List<String> contact_list;

        public static class CustomListBean {

            public String custom_id;
            public String nickname;
            public String mix_id;

            /**
             * Defaults to true, and Gson keeps that default for parsed entries unless the JSON
             * sets it; only the entry built by the converter sets it to false.
             */
            public boolean isCustom = true; //这个字段用来过滤下，是客服，还是快递员自己
        }
    }
}
