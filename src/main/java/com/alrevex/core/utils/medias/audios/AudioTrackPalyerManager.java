/*
 * Plays an audio file by loading all of its bytes into one static AudioTrack as 16-bit stereo PCM
 * at 44100 Hz. playFile releases any earlier track, then loads and starts the new one. If a
 * completion listener is given, playFile starts a background thread that polls the track about
 * once a second and reports when it stops or reaches its last frame. The track and its frame count
 * are fields shared with that thread, with isPlaying and with releaseAudioTrack, which
 * AudioCommonPlayerManager calls before each of its own starts.
 */
package com.alrevex.core.utils.medias.audios;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 通过AudioTrack直接播放音频文件
 */
public class AudioTrackPalyerManager {

    private static AudioTrackPalyerManager instance;
    /**
     * Polling thread for the current clip; null when no completion listener was given or after
     * release.
     */
    private AudioTrackListenerThread mListenerThread;

    private AudioTrackPalyerManager() {
    }

    public static AudioTrackPalyerManager getInstance() {
        if (instance == null) {
            instance = new AudioTrackPalyerManager();
        }
        return instance;
    }

    private AudioTrack mAudioTrack;
    /**
     * Number of frames in the loaded clip, used as the end position by the polling thread and by
     * isPlaying.
     */
    private int mTotalFrames;

    /**
     * An empty path or a missing file returns quietly, and any read or track error is printed and
     * swallowed.
     */
    public void playFile(String filePath, final MediaPlayer.OnPreparedListener preparedListener,
                         final MediaPlayer.OnCompletionListener completionListener) {
        // Releasing first also disarms the polling thread of the previous clip.
        releaseAudioTrack();
        FileInputStream fs = null;
        ByteArrayOutputStream baos = null;
        try {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }
            fs = new FileInputStream(file);
            // Sized from the file length, because the whole file is held in memory before
            // playback.
            baos = new ByteArrayOutputStream((int) file.length());
            int b;
            while ((b = fs.read()) != -1) {
                baos.write(b);
            }
            byte[] data = baos.toByteArray();
            // The buffer size equals the data length and the mode is static, so the whole clip is
            // written once before play.
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, data.length, AudioTrack.MODE_STATIC);
            mAudioTrack.write(data, 0, data.length);
            // Each frame is two channels of two bytes, 4 bytes in all; for example, 176400 bytes
            // give 44100 frames, one second at 44100 Hz.
            mTotalFrames = data.length / 4;
            if (preparedListener != null) {
                // The prepared listener receives null because no MediaPlayer exists, and it runs
                // before playback starts.
                preparedListener.onPrepared(null);
            }
            AudioCommonManager.getInstance().requestAudioFocus();
            mAudioTrack.play();
            if (completionListener != null) {
                // Without a listener no thread starts, and nothing reports completion.
                mListenerThread = new AudioTrackListenerThread(completionListener);
                mListenerThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inner thread that reads the outer mAudioTrack and mTotalFrames on each pass.
     */
    class AudioTrackListenerThread extends Thread {

        MediaPlayer.OnCompletionListener completionListener;

        public AudioTrackListenerThread(MediaPlayer.OnCompletionListener completionListener) {
            this.completionListener = completionListener;
        }

        /**
         * Clearing the listener makes run exit at its next check without reporting.
         */
        public void release() {
            completionListener = null;
        }

        @Override
        public void run() {
            super.run();
            try {
                while (true) {
                    // Exits quietly once the track has been released or the listener cleared.
                    if (mAudioTrack == null || completionListener == null) {
                        return;
                    }
                    try {
                        // Because of the one-second sleep, completion may be reported up to about
                        // a second late; an interrupt is printed and the loop goes on.
                        sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any state other than playing counts as completion, including a stop from
                    // releaseAudioTrack, as does the playback head reaching the end of the buffer.
                    if (mAudioTrack != null && (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING
                            || mAudioTrack.getPlaybackHeadPosition() >= mTotalFrames) && completionListener != null) {
                        // Reported at most once, with a null player, on this background thread.
                        completionListener.onCompletion(null);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A track whose playback head has reached the frame count reports false even while its state
     * still reads as playing.
     */
    public boolean isPlaying() {
        return mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                && mAudioTrack.getPlaybackHeadPosition() < mTotalFrames;
    }

    /**
     * Stops the track only if it is initialized, releases it and drops the reference, then disarms
     * the polling thread; with nothing loaded, it does nothing.
     */
    public void releaseAudioTrack() {
        try {
            if (mAudioTrack != null) {
                if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    mAudioTrack.stop();
                }
                mAudioTrack.release();
                mAudioTrack = null;
            }
            if (mListenerThread != null) {
                mListenerThread.release();
                mListenerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
