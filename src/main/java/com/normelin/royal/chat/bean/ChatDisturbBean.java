package com.normelin.royal.chat.bean;

/**
 * 免打扰设置(disturb/getMyDisturbs.do 的 dataList 项)
 * operation 为 "sendmsg"(单聊) 或 "sendgroup"(群聊)，otherid 为对方用户或群的 id
 */
public class ChatDisturbBean {

    private int disturbid;
    private String otherid;
    private String operation;

    public int getDisturbid() {
        return disturbid;
    }

    public String getOtherid() {
        return otherid;
    }

    public String getOperation() {
        return operation;
    }

}
