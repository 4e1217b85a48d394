/*
 * String key and tag constants for CMS subfield list events: returning to the top and item clicks.
 */
package com.solveren.consumer.cms.util;

public class CmsEventBusManager {

    public static final String KEY_CMS_SUBFIELD_LIST_BACK_TOP = "key_cms_subfield_list_back_top"; // 返回顶部
    public static final String TAG_CMS_SUBFIELD_LIST_BACK_TOP = "tag_cms_subfield_list_back_top";

    public static final String TAG_CMS_SUBFIELD_ITEM_CLICK = "tag_cms_subfield_item_click";
}
