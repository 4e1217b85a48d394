/*
 * A lazily created singleton opens Netty client channels for the chat connection. getChannel
 * builds a shared NIO event loop group and Bootstrap on first use or after closeGroup, then waits
 * for the TCP connect to finish. A failure shuts the group down, so the next call starts over with
 * a fresh one. Each channel's pipeline comes from SimpleChatClientInitializer.
 */
package com.normelin.royal.chat.utils;

import com.normelin.royal.chat.netty.SimpleChatClientInitializer;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public class NettyUtil {

    private EventLoopGroup group = null;
    private Bootstrap bootstrap = null;

    private NettyUtil(){
    }

    private static NettyUtil nettyUtil = null;

    public static NettyUtil getInstance(){
        if(nettyUtil == null){
            synchronized (NettyUtil.class){
                if(nettyUtil == null){
                    nettyUtil = new NettyUtil();
                }
            }
        }
        return nettyUtil;
    }

    /**
     * 获取连接session 连接异常时返回null
     * @param host
     * @param port
     * @return
     */
    public Channel getChannel(String host, int port){
        Channel channel = null;
        try {
            Bootstrap b;
            // Holds the same lock as closeGroup, so a concurrent close cannot clear the bootstrap
            // between the null check and the copy.
            synchronized (this) {
                if(group == null || bootstrap == null){
                    openStrapChannel();
                }
                b = bootstrap;
            }
            // sync() blocks the calling thread until the connect completes. A failed connect
            // throws and ends in the catch, returning null.
            channel = b.connect(host, port).sync().channel();
        } catch (Throwable e) {
            e.printStackTrace();
            System.out.println("getChannel 异常==>"+e.getMessage());
            // Closing here shuts down the whole shared group, including any channels opened
            // earlier from it.
            closeGroup();
        }

        return channel;
    }

    private void openStrapChannel(){
        group = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        bootstrap.group(group).channel(NioSocketChannel.class).handler(new SimpleChatClientInitializer());

    }


    public synchronized void closeGroup(){
        if(group != null){
            group.shutdownGracefully();
            group = null;
            bootstrap = null;
        }

    }

}
