/*
 * Store entry with an id, a name, a logo, an hprate string and a user id, plus the int fields
 * authorized, activitystatus, isCollected and storeType.
 */
package com.solveren.bean.cms;

import java.io.Serializable;

public class CmsRedpacketsBean implements Serializable {
	public String storeid;
	public String storename;
	public String logo;
	public String hprate;
	public int authorized;

    public String userid;

    public int activitystatus;


    public int isCollected;
    public int storeType;


}
