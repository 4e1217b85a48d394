/*
 * Process-wide holder of three concurrent maps keyed by string: a send state integer, a Runnable
 * and a SendAgainMsgBean per key. getIntance creates the instance lazily with double-checked
 * locking on a volatile field; each put recreates its map if null, and each read or remove
 * tolerates a null map. ConcurrentHashMap rejects null keys and values, so a put with either null
 * throws.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.text.TextUtils;

import com.normelin.royal.chat.bean.SendAgainMsgBean;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存消息发送状态、发送任务及重发消息的单例
 */



public class SendingStateMapUtil {


    /**
     * volatile makes the fully built instance visible to threads that skip the synchronized block.
     */
    private static volatile SendingStateMapUtil sendingStateMapUtil;

    // 消息发送状态
    private ConcurrentHashMap<String,Integer> sendMsgHashMap = null;

    private ConcurrentHashMap<String,Runnable> runnableHashMap=null;

    //重发消息map
    private ConcurrentHashMap<String,SendAgainMsgBean>sendAgainMsgMap=null;

    private SendingStateMapUtil(){
        sendMsgHashMap=new ConcurrentHashMap<>();
        runnableHashMap=new ConcurrentHashMap<>();
        sendAgainMsgMap=new ConcurrentHashMap<>();
    }


    public static SendingStateMapUtil getIntance(){

        if (sendingStateMapUtil == null){
            // 解决多线程并发访问的问题
            synchronized (SendingStateMapUtil.class){
                if(sendingStateMapUtil == null) {
                    sendingStateMapUtil = new SendingStateMapUtil();
                }
            }

        }

        return sendingStateMapUtil;

    }


    public void putSendingStateMap(String key, Integer value){

        if (sendMsgHashMap == null){

            sendMsgHashMap = new ConcurrentHashMap<>();

        }

        sendMsgHashMap.put(key, value);


    }


    public void removeSendingStateMap(String key){

        if (sendMsgHashMap == null){

            return;

        }

        sendMsgHashMap.remove(key);


    }


    /**
     * A key with no entry reads as 0, the same as a stored 0; sendingStateIsContainsKey tells them
     * apart.
     */
    public int getSendingStateValue(String key){

        if (sendMsgHashMap == null){
            return 0;
        }
        Integer value = sendMsgHashMap.get(key);
        return value != null ? value : 0;

    }


    public boolean sendingStateIsContainsKey(String key){

        // A null or empty key returns false without querying the map, whose containsKey would
        // throw on null.
        return sendMsgHashMap != null && !TextUtils.isEmpty(key) ? sendMsgHashMap.containsKey(key):false;

    }


    public void putRunnableHash(String key,Runnable runnable){

        if (runnableHashMap==null){

            runnableHashMap=new ConcurrentHashMap<>();

        }

        runnableHashMap.put(key,runnable);

    }


    public void removeRunnableHashMap(String key){

        if (runnableHashMap==null){

            return;

        }

        runnableHashMap.remove(key);

    }


    public Runnable getRunnableHashMap(String key){

        // Returns null when nothing is stored for the key.
        return runnableHashMap != null ? runnableHashMap.get(key):null;

    }

    public void putSendAgainHashMap(String key,SendAgainMsgBean sendAgainMsgBean){

        if (sendAgainMsgMap==null){

            sendAgainMsgMap=new ConcurrentHashMap<>();

        }

        sendAgainMsgMap.put(key,sendAgainMsgBean);

    }


    public void removeSendAgainHashMap(String key){

        if (sendAgainMsgMap==null){

            return;

        }

        sendAgainMsgMap.remove(key);

    }


    public SendAgainMsgBean getSendAgainHashValue(String key){

        return sendAgainMsgMap==null?null:sendAgainMsgMap.get(key);

    }



}
