/*
 * Lazily created singleton that decides whether a message falls outside the set of known types. A
 * null message gives false. The types text, vibration, order, newfriend, withdraw, image, voice,
 * url, page, movie, position, hint and file give false. Any other string, or a null type, gives
 * true, which makes the unsupported-item delegate claim that row.
 */
package com.normelin.royal.chat.adapter.chatting;

import com.normelin.royal.chat.bean.SendMsgBeanNew;

public class ChattingNoItenType {
    private static ChattingNoItenType chattingNoItenType;

    /**
     * Creates the instance on the first call. The second null check inside the class lock stops
     * two threads that both saw null from each creating one.
     */
    public static ChattingNoItenType getInstance() {
        if (chattingNoItenType == null) {
            synchronized (ChattingNoItenType.class) {
                if (chattingNoItenType == null) {
                    chattingNoItenType = new ChattingNoItenType();
                }
            }
        }
        return chattingNoItenType;
    }

    /**
     * 判断不存在的item
     */
    public boolean isDefaultItemView(SendMsgBeanNew msg) {
        if (msg == null) return false;

        //文本消息
        if ("text".equals(msg.getMsgtype())) {
            return false;
        } else if ("vibration".equals(msg.getMsgtype())) {//震动提醒
            return false;
        } else if ("order".equals(msg.getMsgtype())) {//订单消息
            return false;
        } else if (msg.getMsgtype() != null && ("newfriend".equals(msg.getMsgtype()) || "withdraw".equals(msg.getMsgtype())))
            return false;
        else if ("image".equals(msg.getMsgtype()))
            return false;
        else if ("voice".equals(msg.getMsgtype()))
            return false;
        else if ("url".equals(msg.getMsgtype()))
            return false;
        else if ("page".equals(msg.getMsgtype()))
            return false;
        else if ("movie".equals(msg.getMsgtype()))
            return false;
        else if ("position".equals(msg.getMsgtype()))
            return false;
        else if ("hint".equals(msg.getMsgtype()))
            return false;
        else if ("file".equals(msg.getMsgtype()))
            return false;
        // Reached by unknown strings and by a null type; for example, "sticker" returns true.
        return true;
    }
}
