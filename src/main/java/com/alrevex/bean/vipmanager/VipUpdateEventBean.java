/*
 * Describes a change to one user's remark name: the user id, the name, and whether to delete
 * rather than update.
 */
package com.alrevex.bean.vipmanager;

public class VipUpdateEventBean {

    public int userid;
    public String remark_name;
    /**是否删除 true:删除 false:更新*/
    public boolean isDelete;


    public VipUpdateEventBean(int userid,String remark_name,boolean isDelete) {
        this.isDelete = isDelete;
        this.userid = userid;
        this.remark_name = remark_name;
    }
}
