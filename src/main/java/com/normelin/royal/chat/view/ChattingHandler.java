/*
 * A Handler kept as a single shared instance that forwards each message it handles to the one
 * listener set at that moment. When no listener is set, messages are handled by the base Handler
 * and then dropped.
 */
package com.normelin.royal.chat.view;

import android.os.Handler;
import android.os.Message;

/**
 * <p>
 * ClassName: chat聊天handler
 * </p>
 */
public class ChattingHandler extends Handler {

    private static ChattingHandler  chattingHandler;
    private OnHandleMsgListener     onHandleMsgListener;

    private ChattingHandler() {

    }

    /**
     * Lazily creates the instance under a class lock. The Handler() constructor binds to the
     * Looper of the thread that makes the first call.
     */
    public static ChattingHandler getIntance() {
        if (chattingHandler == null) {
            synchronized (ChattingHandler.class) {
                if (chattingHandler == null) {
                    chattingHandler = new ChattingHandler();
                }
            }
        }
        return chattingHandler;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(onHandleMsgListener != null){
            onHandleMsgListener.handleMessage(msg);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnHandleMsgListener(OnHandleMsgListener onHandleMsgListener) {
        this.onHandleMsgListener = onHandleMsgListener;
    }

    public interface OnHandleMsgListener {

        public void handleMessage(Message msg);
    }

}
