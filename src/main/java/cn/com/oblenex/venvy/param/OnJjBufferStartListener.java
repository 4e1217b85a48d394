package cn.com.oblenex.venvy.param;

/**
 * 视频播放：开始缓冲
 */
public interface OnJjBufferStartListener {
    void onJjBufferStartListener(int bufferValue);
}
