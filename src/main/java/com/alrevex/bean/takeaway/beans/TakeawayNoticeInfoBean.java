/*
 * Serializable notice with a title, content and a countdown held as a long. toString quotes the
 * two strings but not the countdown.
 */
package com.alrevex.bean.takeaway.beans;

import java.io.Serializable;

public class TakeawayNoticeInfoBean implements Serializable {

    /**
     * content : 天河区中山大道落实棠下之间的距离不到100米，凭券可免反复上门时间
     * title : 凭券可免反复上门时间凭券可免反复上门时间
     * countdown : 31
     */

    public String content;
    public String title;
    public long countdown;

    @Override
    public String toString() {
        return "TakeawayNoticeInfoBean{" +
                "content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", countdown=" + countdown +
                '}';
    }
}
