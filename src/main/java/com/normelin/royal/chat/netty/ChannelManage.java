/*
 * Keeps the one chat Netty channel for the process behind a lazily created singleton. Every read,
 * replacement, check, write and close of the channel is guarded by a single lock on the class
 * object. openChannel replaces any existing channel with a new connection to the chat host and
 * port, and keeps it only if it passes isChannelOpen.
 */
package com.normelin.royal.chat.netty;

import android.text.TextUtils;
import android.util.Log;

import com.normelin.royal.chat.utils.NettyUtil;
import com.normelin.royal.tools.Constants;
import com.alrevex.core.host.UrlContainer;

import io.netty.channel.Channel;

/**
 * Channel 管理
 */
public class ChannelManage {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile ChannelManage channelManage;

    public static ChannelManage getInstance() {
        if (channelManage == null) {
            synchronized (ChannelManage.class) {
                if (channelManage == null) {
                    channelManage = new ChannelManage();
                }
            }
        }
        return channelManage;
    }

    private ChannelManage() {
    }

    /**
     * Guarded by the ChannelManage.class lock, the same monitor getInstance uses while creating
     * the instance.
     */
    private Channel mChannel;

    public Channel getChannel() {
        synchronized (ChannelManage.class) {
            return mChannel;
        }
    }

    public void setChannel(Channel mChannel) {
        synchronized (ChannelManage.class) {
            this.mChannel = mChannel;
        }
    }

    /**
     * channel 是否打开
     *
     * @return
     */
    public boolean isChannelOpen() {
        synchronized (ChannelManage.class) {
            // All five checks must hold; isWritable turns false when Netty's outbound buffer
            // passes its high-water mark, so a backed-up channel also counts as not open.
            if (mChannel == null || !mChannel.isOpen() || !mChannel.isActive() || !mChannel.isRegistered() || !mChannel.isWritable()) {
                return false;
            }
            return true;
        }
    }

    /**
     * 关闭 channel
     */
    public void closeChannel() {
        synchronized (ChannelManage.class) {
            close();
        }
    }

    /**
     * 关闭 channel
     */
    private void close() {
        // Called only while the class lock is held; close errors are printed and ignored, and the
        // field is nulled regardless, so later calls do nothing.
        if (mChannel != null) {
            try {
                mChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mChannel = null;
        }
    }

    /**
     * 开启 channel
     *
     * @return
     */
    public Channel openChannel() {
        synchronized (ChannelManage.class) {
            // The old channel is closed first, so an empty chat IP or a failed connection makes
            // this return null.
            close();

            if (!TextUtils.isEmpty(UrlContainer.getBaseHost().getChatIp())) {
                mChannel = NettyUtil.getInstance().getChannel(UrlContainer.getBaseHost().getChatIp(), Constants.CHAT_PORT);
                Log.d("==获取聊天接口===", mChannel + "");
                // A channel that connected but fails any isChannelOpen check is closed, leaving
                // null.
                if (!isChannelOpen()) {
                    close();
                    Log.d("==获取聊天接口22===", mChannel + "");
                }
            }

            return mChannel;
        }
    }

    /**
     * 执行 异步发送
     *
     * @param o
     */
    public void writeAndFlush(Object o) {
        synchronized (ChannelManage.class) {
            // Writes are dropped silently when there is no channel or the object is null, and the
            // returned future is not checked.
            if (mChannel != null && o != null) {
                mChannel.writeAndFlush(o);
            }
        }

    }

}
