/*
 * One CMS element: a title, an image, icons, share fields, a type id, an index and the action it
 * runs. selected starts false; it is the only field with an explicit initial value.
 */
package com.solveren.bean.cms;

import java.io.Serializable;

public class CmsComponentBean implements Serializable {
    public String title;
    public String img;
    public String comId;
    public boolean selected = false;
    public CmsActionBean action;
    public String shareTitle;
    public String shareImg;
    public String shareIntro;
    public String shareUrl;

    public int iconShow;
    public String icon;
    public String selectedIcon;
    public String typeId;
    public String idx;
    public String focusTitle;
}
