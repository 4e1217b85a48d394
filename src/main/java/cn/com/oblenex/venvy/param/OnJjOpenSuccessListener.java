package cn.com.oblenex.venvy.param;

/**
 * 视频播放：视频打开成功（准备好播放）
 */
public interface OnJjOpenSuccessListener {
    void onJjOpenSuccess();
}
