package com.normelin.royal.chat.updatecache;

/**
 * 缓存更新通知(operation=update): type 为更新的缓存类型(groupChat 等), groupid 为对应群
 */
public class ChattingUpdateBean {

    private String operation;
    private String type;
    private String groupid;
    private String userid;
    private String version;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
