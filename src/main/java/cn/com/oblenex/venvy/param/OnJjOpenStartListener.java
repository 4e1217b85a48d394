package cn.com.oblenex.venvy.param;

/**
 * 视频播放：开始打开视频
 */
public interface OnJjOpenStartListener {
    void onJjOpenStart(String str);
}
