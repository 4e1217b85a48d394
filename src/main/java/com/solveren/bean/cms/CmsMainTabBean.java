/*
 * One main tab with a title, a type id, normal and selected icons, a sort position and the action
 * it triggers.
 */
package com.solveren.bean.cms;

import java.io.Serializable;

public class CmsMainTabBean implements Serializable {
    public String title;
    public String typeId;
    public String icon;
    public String selectedIcon;
    public int sort;

    public CmsActionBean action;
}
