/*
 * Holds a group response in public fields; groupId and the other ints start at 0.
 */
package com.normelin.royal.chat.bean;

import com.elsabex.MBaseBean;

public class AddGroupResponse extends MBaseBean {

    public String ico;
    public String name;
    public int num;
    public String status;
    public String message;
    public int groupId = 0;
    public int isJoin;
    public int hasNum;
}
