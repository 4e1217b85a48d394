package cn.com.oblenex.venvy.param;

/**
 * 视频播放：缓冲进度更新（百分比）
 */
public interface OnJjBufferingUpdateListener {
    void onJjBufferingUpdate(int bufferValue);
}
