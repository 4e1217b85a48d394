package cn.com.oblenex.venvy.param;

/**
 * 视频播放：缓冲结束
 */
public interface OnJjBufferCompleteListener {
    void onJjBufferCompleteListener(int bufferValue);
}
