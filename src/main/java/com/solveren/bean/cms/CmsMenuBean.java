/*
 * Menu entry with a title, an action and a sort value; subMenuList nests further menus and starts
 * empty.
 */
package com.solveren.bean.cms;

import java.io.Serializable;
import java.util.ArrayList;

public class CmsMenuBean implements Serializable {

    public String title;
    public CmsActionBean action;
    public int sort;
    public ArrayList<CmsMenuBean> subMenuList = new ArrayList<>();
}
