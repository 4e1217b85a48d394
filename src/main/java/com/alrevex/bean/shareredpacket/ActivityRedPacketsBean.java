/*
 * Read-only, serializable row with hbid, name, receivemoney and totalmoney strings, two long
 * times, and the counts openedNum and num held as strings. receivetime and sendtime read 0 when
 * absent, while the string values read null.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;

public class ActivityRedPacketsBean implements Serializable {
    private String hbid;
    private String name;
    private String receivemoney;
    private String totalmoney;
    private long receivetime;
    private long sendtime;
    private String openedNum;
    private String num;

    public String getHbid() {
        return hbid;
    }

    public String getName() {
        return name;
    }

    public String getReceivemoney() {
        return receivemoney;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public long getReceivetime() {
        return receivetime;
    }

    public long getSendtime() {
        return sendtime;
    }

    public String getOpenedNum() {
        return openedNum;
    }

    public String getNum() {
        return num;
    }
}
