/*
 * Overlay for a UniversalVideoView that holds a bottom bar with a play/pause button, a seek bar
 * and a time label. show makes the bar visible, starts a progress refresh every 500 ms and
 * schedules hiding after DEFAULT_TIMEOUT; the refresh stops once the bar is hidden. The video view
 * links itself in through setMediaPlayer, and its start and pause call updatePausePlay so the
 * button icon follows the playing state. Taps and long presses on the overlay go to the registered
 * listener; with no listener, a tap shows the bar.
 */
package com.normelin.royal.videoplayer.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 覆盖在 UniversalVideoView 上的控制层: 播放/暂停、进度条; 单击/长按回调给页面, 几秒后自动隐藏
 */
public class UniversalMediaController extends FrameLayout {

    /**
     * Milliseconds the bar stays up after the last show call.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    private UniversalVideoView mPlayer;
    private onGestureListener mGestureListener;
    private final GestureDetector mGestureDetector;
    /**
     * Bound to the main looper, so both runnables touch views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout mBar;
    private final ImageButton mPauseButton;
    private final SeekBar mSeekBar;
    private final TextView mTimeText;
    private boolean mDragging;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Only the bar is hidden; the overlay itself stays visible so it keeps receiving taps.
            mBar.setVisibility(GONE);
        }
    };

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress();
            // The refresh reschedules itself only while the bar is visible, so hiding the bar ends
            // the loop at the next tick.
            if (mBar.getVisibility() == VISIBLE) {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(Color.parseColor("#88000000"));
        mPauseButton = new ImageButton(context);
        mPauseButton.setBackgroundColor(Color.TRANSPARENT);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                // Showing again restarts the hide timer and refreshes the icon after the state
                // change.
                show();
            }
        });
        mSeekBar = new SeekBar(context);
        // Progress is kept in thousandths of the duration.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    // Example: a duration of 120000 ms and progress 250 seek to 30000 ms; the long
                    // arithmetic keeps the product from overflowing an int.
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * progress / 1000L));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // While the user drags, the bar must not disappear; releasing calls show, which
                // schedules the hide again.
                mHandler.removeCallbacks(mHideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                show();
            }
        });
        mTimeText = new TextView(context);
        mTimeText.setTextColor(Color.WHITE);
        mBar.addView(mPauseButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBar.addView(mTimeText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The bar starts hidden until show is called.
        mBar.setVisibility(GONE);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming to this view;
                // without it, taps and long presses could not be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onSingleTap();
                } else {
                    show();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onLongPress();
                }
            }
        });
    }

    /**
     * Package-private, and called from UniversalVideoView.setMediaController.
     */
    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void setOnGestureListener(onGestureListener listener) {
        mGestureListener = listener;
    }

    /** 显示控制条, 几秒后自动隐藏 */
    public void show() {
        setVisibility(VISIBLE);
        mBar.setVisibility(VISIBLE);
        updatePausePlay();
        // Removing before posting keeps a single refresh loop and a single hide timer, however
        // often show runs.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, DEFAULT_TIMEOUT);
    }

    void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void setProgress() {
        // Skipped while dragging so the refresh does not pull the thumb away from the user's
        // position.
        if (mPlayer == null || mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // With a zero or unknown duration the seek bar keeps its value. Example: a position of
        // 45000 ms in 180000 ms gives 250.
        if (duration > 0) {
            mSeekBar.setProgress((int) (1000L * position / duration));
        }
        mTimeText.setText(stringForTime(position) + "/" + stringForTime(duration));
    }

    private String stringForTime(int timeMs) {
        // Example: 125000 ms gives 125 s and "02:05". Minutes do not wrap at an hour, so 3725 s
        // gives "62:05", and negative times show "00:00".
        int totalSeconds = Math.max(0, timeMs / 1000);
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result decides whether the overlay consumes the event.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears both runnables so neither runs against a detached view.
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface onGestureListener {
        void onSingleTap();

        void onLongPress();
    }
}
