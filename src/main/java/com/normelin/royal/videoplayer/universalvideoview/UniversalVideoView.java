/*
 * VideoView that reports start, pause and buffering start/end to a VideoViewCallback. It keeps the
 * MediaPlayer handed to it on prepare so that the callbacks can receive it. An attached
 * UniversalMediaController is told to refresh its play/pause icon after every start and pause.
 */
package com.normelin.royal.videoplayer.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 带回调的视频控件: 开始、暂停、缓冲开始/结束都通知 VideoViewCallback
 */
public class UniversalVideoView extends VideoView {

    private VideoViewCallback videoViewCallback;
    private UniversalMediaController mMediaController;
    /**
     * Null until preparation completes and again after closePlayer, so callbacks may receive null.
     */
    private MediaPlayer mMediaPlayer;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installs the wrapper even when no caller sets a listener, so the player reference is
        // captured in every case.
        setOnPreparedListener(null);
        // Set through super because only setOnPreparedListener is overridden; a later
        // setOnInfoListener call would replace this buffering hook.
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (videoViewCallback != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        videoViewCallback.onBufferingStart(mp);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        videoViewCallback.onBufferingEnd(mp);
                    }
                }
                // Returning false leaves the info event marked as unhandled.
                return false;
            }
        });
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        // Each call wraps the given listener, which may be null, so the player reference is stored
        // before that listener runs.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                if (l != null) {
                    l.onPrepared(mp);
                }
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        if (controller != null) {
            // Links both ways so the controller can query and drive this view.
            controller.setMediaPlayer(this);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.videoViewCallback = callback;
    }

    @Override
    public void start() {
        // The callback and the icon update run after the base call, so they see the new state.
        super.start();
        if (videoViewCallback != null) {
            videoViewCallback.onStart(mMediaPlayer);
        }
        if (mMediaController != null) {
            mMediaController.updatePausePlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (videoViewCallback != null) {
            videoViewCallback.onPause(mMediaPlayer);
        }
        if (mMediaController != null) {
            mMediaController.updatePausePlay();
        }
    }

    /** 停止播放并释放 */
    public void closePlayer() {
        stopPlayback();
        // Cleared so that later callbacks do not get the stopped player.
        mMediaPlayer = null;
    }

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}
