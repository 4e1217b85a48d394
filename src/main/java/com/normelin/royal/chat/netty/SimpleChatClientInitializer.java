package com.normelin.royal.chat.netty;

import com.normelin.royal.chat.netty.decode.WlwFrameDecoder;

import java.util.concurrent.TimeUnit;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.bytes.ByteArrayDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * IM连接的pipeline: 按协议头拆包 -> byte[] -> 空闲检测(读写超时重连, 全部空闲发心跳) -> SimpleChatClientHandler
 */
public class SimpleChatClientInitializer extends ChannelInitializer<SocketChannel> {

    /** 读/写超时(秒), 超时关闭重连 */
    private static final int READER_IDLE_TIME = 90;
    private static final int WRITER_IDLE_TIME = 90;
    /** 读写都空闲(秒), 发送心跳 */
    private static final int ALL_IDLE_TIME = 30;

    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();
        pipeline.addLast("frameDecoder", new WlwFrameDecoder());
        pipeline.addLast("bytesDecoder", new ByteArrayDecoder());
        pipeline.addLast("bytesEncoder", new ByteArrayEncoder());
        pipeline.addLast("idleStateHandler", new IdleStateHandler(READER_IDLE_TIME, WRITER_IDLE_TIME, ALL_IDLE_TIME, TimeUnit.SECONDS));
        pipeline.addLast("handler", new SimpleChatClientHandler());
    }
}
