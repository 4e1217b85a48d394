/*
 * Search box settings: placeholder text, a type id and its action.
 */
package com.solveren.bean.cms;

import java.io.Serializable;

public class CmsSearchBean implements Serializable {


    public CmsActionBean action;
    public String typeId;
    public String placeholder;
}
