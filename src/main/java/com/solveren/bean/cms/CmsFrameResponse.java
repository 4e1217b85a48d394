/*
 * Page frame reply. The body describes a background, a bottom toolbar module, a tab bar, a
 * navigation bar with left, center and right parts, and a scrollable tab strip. The nested classes
 * mirror that layout, and every list of items holds CmsComponentBean entries.
 */
package com.solveren.bean.cms;

import com.solveren.bean.BaseResponse;

import java.util.ArrayList;

public class CmsFrameResponse extends BaseResponse {
    public CmsHeadViewResponseBody body;

    public static class CmsHeadViewResponseBody {
        public CmsHeadViewResponseBodyBackground background;
        public CmsModuleBean btmToolBar;

        /**
         * tabbar here, and left and right in the navigation, start as empty lists.
         * scrollableTab.tabs has no initializer and stays null unless it is set.
         */
        public ArrayList<CmsComponentBean> tabbar = new ArrayList<>();

        public CmsHeadViewResponseBodyNavigation navigation;

        public CmsHeadViewResponseBodyScrollable scrollableTab;
    }


    public static class CmsHeadViewResponseBodyNavigation {
        public String background;
        public ArrayList<CmsComponentBean> left = new ArrayList<>();
        public CmsHeadViewResponseBodyNavigationCenter center;
        public ArrayList<CmsComponentBean> right = new ArrayList<>();
    }

    /**
     * The navigation center can hold an image, a title, a button component and a search box; each
     * of these has no default value.
     */
    public static class CmsHeadViewResponseBodyNavigationCenter {
        public String img;
        public String title;

        public CmsComponentBean button;
        public CmsSearchBean search;
    }

    public static class CmsHeadViewResponseBodyScrollable {
        public ArrayList<CmsComponentBean> tabs;
        public CmsComponentBean more;
        public String typeId;
    }

    public static class CmsHeadViewResponseBodyBackground {
        public String img;
        public String color;
    }
}
