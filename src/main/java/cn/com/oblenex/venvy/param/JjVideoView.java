package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 视频播放控件：按来源类型打开本地文件或网络地址，回调打开、缓冲、打开成功等状态，
 * 缓冲时显示指定的缓冲视图。
 */
public class JjVideoView extends VideoView {

    /** 来源类型：本地文件 */
    public static final int TYPE_LOCAL = 1;
    /** 来源类型：网络地址 */
    public static final int TYPE_NETWORK = 3;

    private String appKey;
    private String pageName;
    private int videoType = TYPE_LOCAL;
    private View bufferingView;
    private OnJjOpenStartListener openStartListener;
    private OnJjOpenSuccessListener openSuccessListener;
    private OnJjBufferStartListener bufferStartListener;
    private OnJjBufferingUpdateListener bufferingUpdateListener;
    private OnJjBufferCompleteListener bufferCompleteListener;
    private int bufferPercent = 0;

    public JjVideoView(Context context) {
        this(context, null);
    }

    public JjVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JjVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer player, int percent) {
                        bufferPercent = percent;
                        if (bufferingUpdateListener != null) {
                            bufferingUpdateListener.onJjBufferingUpdate(percent);
                        }
                    }
                });
                showBufferingView(false);
                if (openSuccessListener != null) {
                    openSuccessListener.onJjOpenSuccess();
                }
                start();
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showBufferingView(true);
                    if (bufferStartListener != null) {
                        bufferStartListener.onJjBufferStartListener(getBufferPercentage());
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    showBufferingView(false);
                    if (bufferCompleteListener != null) {
                        bufferCompleteListener.onJjBufferCompleteListener(getBufferPercentage());
                    }
                }
                return false;
            }
        });
    }

    private void showBufferingView(boolean show) {
        if (bufferingView != null) {
            bufferingView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * 设置播放控制条（一个 View；是系统 MediaController 时由本控件驱动）
     */
    public void setMediaController(View controller) {
        if (controller instanceof MediaController) {
            super.setMediaController((MediaController) controller);
        }
    }

    public void setMediaBufferingView(View view) {
        this.bufferingView = view;
    }

    public void setOnJjOpenStart(OnJjOpenStartListener listener) {
        this.openStartListener = listener;
    }

    public void setOnJjOpenSuccess(OnJjOpenSuccessListener listener) {
        this.openSuccessListener = listener;
    }

    public void setOnJjBufferStart(OnJjBufferStartListener listener) {
        this.bufferStartListener = listener;
    }

    public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    public void setOnJjBufferComplete(OnJjBufferCompleteListener listener) {
        this.bufferCompleteListener = listener;
    }

    public void setVideoJjAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setVideoJjPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * 视频来源类型：1 本地文件，3 网络地址
     */
    public void setVideoJjType(int type) {
        this.videoType = type;
    }

    /**
     * 打开并播放视频
     */
    public void setResourceVideo(String path) {
        if (openStartListener != null) {
            openStartListener.onJjOpenStart("正在打开视频...");
        }
        bufferPercent = 0;
        if (videoType == TYPE_NETWORK || path.startsWith("http://") || path.startsWith("https://")) {
            showBufferingView(true);
            setVideoURI(Uri.parse(path));
        } else {
            setVideoPath(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
        }
    }

    @Override
    public int getBufferPercentage() {
        return videoType == TYPE_NETWORK ? bufferPercent : super.getBufferPercentage();
    }
}
