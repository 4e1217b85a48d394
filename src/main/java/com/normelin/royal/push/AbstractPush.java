/*
 * Base for one push channel: starting and stopping it, its registration id, the label sent with
 * that id, and clearing notifications.
 */
package com.normelin.royal.push;

public abstract class AbstractPush {

    public abstract void initPushService();

    public abstract String getPushLabel();       //只有是服务器提前定义好的推送类型(xiaomi)，才需要返回值。自定义类型返回null

    public abstract void unRegisterPush();

    public abstract String getRegId();

    public abstract void clearNotification();              //清除通知栏通知
}
