/*
 * Holds one entry of the user's group chats: id, icon, name and a count. All four are kept as
 * strings with getters and setters and no parsing.
 */
package com.normelin.royal.chat.bean;

/**
 * 我的群聊列表(groupChat 列表缓存中 join/launched 的一项)
 */
public class GroupBean {

    private String gchatid;
    private String ico;
    private String name;
    /**
     * The count is a String, so callers that need a number must parse it and handle a null or
     * non-numeric value.
     */
    private String num;

    public String getGchatid() {
        return gchatid;
    }

    public void setGchatid(String gchatid) {
        this.gchatid = gchatid;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
