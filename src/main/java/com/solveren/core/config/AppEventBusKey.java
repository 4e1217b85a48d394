/*
 * Groups the string keys and tags used with EventBus, with nested classes for the personal-center
 * and CMS features. A TAG value is what goes to a tagged post, as in
 * BaseFragment.postpostEventBus, and delivery to subscribers is matched on that exact tag string.
 */
package com.solveren.core.config;

/**
 * <pre>
 *     desc   : 所有EventBus key
 * </pre>
 */
public final class AppEventBusKey {

    public static final String TAG = AppEventBusKey.class.getName();

    /**
     * 删除收藏
     */
    public static final String KEY_DELETE_COLLECT = "key_delete_collect";
    public static final String TAG_DELETE_COLLECT = "tag_delete_collect";


    /**
     * 个人中心EventBus key
     */
    public static class PersonalEventBusKey {
        /**
         * 添加收藏
         */
        public static final String KEY_ADD_COLLECT = "key_add_collect";
        public static final String TAG_ADD_COLLECT = "tag_add_collect";

    }

    /**
     * CMS运营后台EventBus key
     */
    public static class CmsEventKey {
        /**
         * CMS选择了城市
         */
        public static final String TAG_CMS_CITY_SELECTED = "tag_cms_city_selected";
        /**
         * CMS 页面预览
         */
        public static final String TAG_CMS_PAGE_PREVIEW = "tag_cms_page_preview";
    }

}
