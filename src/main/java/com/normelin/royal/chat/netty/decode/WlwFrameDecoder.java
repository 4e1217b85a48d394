/*
 * Splits inbound Netty bytes into frames around a fixed-length header identified by
 * HeadInfo.HEAD_RPC_BYTES. The list-based decode passes each call to the single-result decode and
 * adds any non-null frame to the output. Each frame returned is a retained slice of the input.
 * Every look-ahead uses mark and reset, so only readSlice consumes bytes. Returning null leaves
 * the buffer as it is until ByteToMessageDecoder calls again with more data.
 */
package com.normelin.royal.chat.netty.decode;

import com.normelin.royal.chat.netty.HeadInfo;
import com.normelin.royal.util.BytesUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.Arrays;
import java.util.List;

public class WlwFrameDecoder extends ByteToMessageDecoder{

	private static String log = WlwFrameDecoder.class.getSimpleName();
	
	@Override
	protected final void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
		Object decoded = decode(ctx, in);
        if (decoded != null) {
            out.add(decoded);
        }
	}

	protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception{

		
		
		int readableBytes = in.readableBytes();
		if (readableBytes == 0) {
			/**
			 * 为0要么是等待数据 要么是空 不能是其他 byteBuf读取允许readIndex等于writeIndex的
			 */
			return null;
		}
		
		// Copies all readable bytes for searching; the reset afterwards leaves the reader index
		// where it was.
		byte[] currentReaderBytes = new byte[readableBytes];
		in.markReaderIndex();
		in.readBytes(currentReaderBytes, 0, readableBytes);
		in.resetReaderIndex();
		
		
		if (readableBytes > HeadInfo.HEAD_LENGTH) {
			/**
			 * 可读数据大于头部长度
			 * 
			 */
			byte[] tempReaderIndexBytes = new byte[HeadInfo.HEAD_LENGTH];
			in.markReaderIndex();
			in.readBytes(tempReaderIndexBytes, 0, HeadInfo.HEAD_LENGTH);
			in.resetReaderIndex();
			
			boolean headRequest = BytesUtil.isIndexOfSubBytes(tempReaderIndexBytes, HeadInfo.HEAD_RPC_BYTES);
			
			if (headRequest) {
				/**
				 * 头部是RPC数据请求
				 */
				byte[] messageLengthInfoBytes = BytesUtil.subByte(tempReaderIndexBytes, HeadInfo.MESSAGE_LENG_INDEX, HeadInfo.MESSAGE_LENG_INFO_LENGTH);
				try {
					// The length field is read as decimal text and counts from the reader index,
					// so the header is part of the frame: a field of "0100" waits until 100 bytes
					// are readable, then slices exactly 100.
					int messageLength = Integer.parseInt(new String(messageLengthInfoBytes));
					if (readableBytes >= messageLength) {
						ByteBuf frame = in.readSlice(messageLength);
						return frame.retain();	
						
					}
				} catch (Exception e) {
					// An unreadable or negative length passes the header bytes through, so the
					// next call looks past them.
					return in.readSlice(HeadInfo.HEAD_LENGTH).retain();
				}
				// The whole message has not arrived yet, so nothing is consumed.
				return null;
				
				
			}else {
				int headEndIndex = BytesUtil.headStarIndex(currentReaderBytes, HeadInfo.HEAD_RPC_BYTES);
				
				// A positive index from headStarIndex is sliced off as its own frame, so the next
				// call starts at that offset.
				if (headEndIndex > 0) {
					//抛弃错误的前面的数据
					ByteBuf frame = in.readSlice(headEndIndex);
					return frame.retain();
				} else {
					// No header found: pass through all but the last header's worth of bytes,
					// which may hold the start of a header.
					ByteBuf frame = in.readSlice(readableBytes - HeadInfo.HEAD_LENGTH);
					return frame.retain();
				}
				
			}
			
		}else {
			/**
			 * 可读数据不大于头部长度 有可能还是请求
			 */
			
			byte[] tempReaderIndexBytes = new byte[readableBytes];
			in.markReaderIndex();
			in.readBytes(tempReaderIndexBytes, 0, readableBytes);
			in.resetReaderIndex();
			
			// With no more than a header's worth of bytes, a match is taken as a header still
			// arriving.
			boolean headRequest = BytesUtil.isHeadSame(HeadInfo.HEAD_RPC_BYTES, tempReaderIndexBytes);
			
			if (headRequest) {
				/**
				 * 等待数据
				 */
				return null;
			}else {
				ByteBuf frame = in.readSlice(readableBytes);
				return frame.retain();
			}
			
		}
	}
	
	/**
	 * Prints the byte values of a sample string; decoding never calls it.
	 */
	public static void main(String[] args) {
		System.out.println(Arrays.toString("abcdefg".getBytes()));
	}
	
}
