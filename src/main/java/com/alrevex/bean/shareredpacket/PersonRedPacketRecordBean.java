/*
 * Read-only, serializable pair of robTime and robMoney, both kept as strings.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;

public class PersonRedPacketRecordBean implements Serializable {
    private String robTime;
    private String robMoney;

    public String getRobTime() {
        return robTime;
    }

    public String getRobMoney() {
        return robMoney;
    }
}
