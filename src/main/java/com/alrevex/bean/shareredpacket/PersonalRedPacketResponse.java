/*
 * Extends no base response class: code and message sit beside the data as plain fields, so the
 * caller must judge success from getCode(). It carries two lists of the same RedpagelistBean row
 * type, redpagelist and outredpagelist. It also holds allmoney as a double, an int total and a
 * photo string.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;
import java.util.List;

public class PersonalRedPacketResponse implements Serializable {
    private String code;
    private List<RedpagelistBean> redpagelist;
    private List<RedpagelistBean> outredpagelist;
    private String message;
    private double allmoney;
    private int total;
    private String photo;

    public String getCode() {
        return code;
    }

    public List<RedpagelistBean> getRedpagelist() {
        return redpagelist;
    }

    public List<RedpagelistBean> getOutredpagelist() {
        return outredpagelist;
    }

    public String getMessage() {
        return message;
    }

    public double getAllmoney() {
        return allmoney;
    }

    public int getTotal() {
        return total;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Shared by both lists. money, countmoney and addtime are all strings.
     */
    public static class RedpagelistBean implements Serializable {
        private String name;
        private String money;
        private String countmoney;
        private String addtime;

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getCountmoney() {
            return countmoney;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
