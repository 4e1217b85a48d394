/*
 * Category entry with an icon, a title and the action it triggers.
 */
package com.solveren.bean.cms;

import java.io.Serializable;

public class CmsThreeLevelClassBean implements Serializable {
    public String icon;
    public String title;
    public CmsActionBean action;
}
