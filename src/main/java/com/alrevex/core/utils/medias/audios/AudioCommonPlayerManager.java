/*
 * Plays one audio clip at a time, from a file path or from the app's assets, through a single
 * MediaPlayer kept in a field. Each start call first runs releaseAudio, which also releases any
 * clip held by AudioTrackPalyerManager, so starting a clip here stops playback from either player.
 * The start methods set the data source, and playMediaPlayer then prepares asynchronously. The
 * actual start, the optional seek and the focus request happen in the prepared callback, and
 * completion abandons focus. The optional stop callback is kept until releaseAudio stops a clip
 * that is still playing.
 */
package com.alrevex.core.utils.medias.audios;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.StringUtil;

import java.io.File;

public class AudioCommonPlayerManager {

    private static AudioCommonPlayerManager instance;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static AudioCommonPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioCommonPlayerManager();
        }
        return instance;
    }

    /**
     * Taken from the application when this object is constructed and used to open asset
     * descriptors.
     */
    private AssetManager mAssetMg = OldBaseApplication.getInstance().getAssets();

    private MediaPlayer mMediaPlayer;

    /**
     * Set by each start call, even one that then returns false; only releaseAudio invokes and
     * clears it.
     */
    private OnAudioStopCallback mStopCallback;

    /**
     * True if either the AudioTrack player or this MediaPlayer is playing; a player in an illegal
     * state makes the check report false.
     */
    public boolean isPlaying() {
        try {
            return AudioTrackPalyerManager.getInstance().isPlaying() || (mMediaPlayer != null && mMediaPlayer.isPlaying());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gives milliseconds only while playing; a paused, prepared, missing or failing player gives
     * 0.
     */
    public int getCurrentPosition() {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                return mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 释放播放引用
     */
    public void releaseAudio() {
        try {
            // The AudioTrack clip is released first, even when no MediaPlayer exists.
            AudioTrackPalyerManager.getInstance().releaseAudioTrack();
            if (mMediaPlayer != null) {
                // The stop callback runs only if the clip was still playing; a finished or not yet
                // prepared player is released quietly, and the callback is kept.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    AudioCommonManager.getInstance().abandonAudioFocus();
                    if (mStopCallback != null) {
                        mStopCallback.onAudioStop();
                        mStopCallback = null;
                    }
                }
                // Releases in every state, so the next start creates a new player; any exception
                // is printed and swallowed.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the full overload, with no stop callback.
     */
    public boolean startPlayLocalAudio(String file, final int seekPosition, final MediaPlayer.OnPreparedListener preparedListener,
                                       final MediaPlayer.OnCompletionListener completionListener) {
        return startPlayLocalAudio(file, seekPosition, preparedListener, completionListener, null);
    }

    /**
     * Returns false for an empty path, a missing file or any setup error, and true once
     * asynchronous preparation has been requested, which is before playback actually begins.
     */
    public boolean startPlayLocalAudio(String file, final int seekPosition, final MediaPlayer.OnPreparedListener preparedListener,
                                       final MediaPlayer.OnCompletionListener completionListener, OnAudioStopCallback stopCallback) {
        try {
            releaseAudio();
            mStopCallback = stopCallback;
            if (StringUtil.isEmpty(file)) {
                return false;
            }
            File tempFile = new File(file);
            if (!tempFile.exists()) {
                return false;
            }

            mMediaPlayer = new MediaPlayer();

            mMediaPlayer.setDataSource(file);
            return playMediaPlayer(seekPosition, preparedListener, completionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean startPlayAssetAudio(String assetPath, final int seekPosition, final MediaPlayer.OnPreparedListener preparedListener,
                                       final MediaPlayer.OnCompletionListener completionListener) {
        return startPlayAssetAudio(assetPath, seekPosition, preparedListener, completionListener, null);
    }

    /**
     * Same flow as the file variant, but opens an asset; a missing asset makes openFd throw, which
     * is caught below and gives false.
     */
    public boolean startPlayAssetAudio(String assetPath, final int seekPosition, final MediaPlayer.OnPreparedListener preparedListener,
                                       final MediaPlayer.OnCompletionListener completionListener, OnAudioStopCallback stopCallback) {
        try {
            releaseAudio();
            mStopCallback = stopCallback;
            if (StringUtil.isEmpty(assetPath)) {
                return false;
            }

            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor fd = mAssetMg.openFd(assetPath);
            // The descriptor is closed right after the data source is set, and also when
            // setDataSource throws.
            try {
                mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } finally {
                fd.close();
            }
            return playMediaPlayer(seekPosition, preparedListener, completionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Attaches the listeners and starts asynchronous preparation on the current player; the caller
     * must already have created mMediaPlayer and set its data source.
     */
    private boolean playMediaPlayer(final int seekPosition, final MediaPlayer.OnPreparedListener preparedListener,
                                    final MediaPlayer.OnCompletionListener completionListener) {
        try {
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        // A position of 0 or less plays from the start; for example, 5000 seeks to
                        // 5 s before starting.
                        if (seekPosition > 0) {
                            mMediaPlayer.seekTo(seekPosition);
                        }
                        mp.start();
                        // Focus is requested only once playback starts and is abandoned in
                        // onCompletion below. releaseAudio abandons it when it stops a running clip.
                        AudioCommonManager.getInstance().requestAudioFocus();
                        if (preparedListener != null) {
                            // The caller's listener runs after start, so it sees a playing player;
                            // errors here are printed and swallowed.
                            preparedListener.onPrepared(mp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Focus is released before the caller's completion listener runs; the player
                    // itself is not released here.
                    AudioCommonManager.getInstance().abandonAudioFocus();
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                }
            });
            mMediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;

    }

    /**
     * Notified when releaseAudio stops a clip that was still playing.
     */
    public interface OnAudioStopCallback {
        void onAudioStop();
    }
}
