/*
 * Plays short sound effects through one lazily created shared SoundPool. The constructor loads a
 * sample for each of the three sound constants and records the pool's sample id under that
 * constant, and play looks the id up.
 */
package com.elsabex.util;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;

public class SoundManager {
    private static SoundManager soundManager;
    private SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
    /**
     * Maps a SOUND_ constant to the sample id returned by SoundPool.load; all three entries load
     * the same raw resource.
     */
    private SparseArray<Integer> musicIdMap = new SparseArray<Integer>();

    public final static int SOUND_A = 0x1;
    public final static int SOUND_B = 0x2;
    public final static int SOUND_C = 0x3;
    private SoundManager() {
        musicIdMap.put(SOUND_A, soundPool.load(RoyalApplication.getInstance(),
                R.raw.beep, 5));
        musicIdMap.put(SOUND_B, soundPool.load(RoyalApplication.getInstance(),
                R.raw.beep, 5));
        musicIdMap.put(SOUND_C, soundPool.load(RoyalApplication.getInstance(),
                R.raw.beep, 5));
    }

    public synchronized static SoundManager getInstance() {
        if (soundManager == null) {
            soundManager = new SoundManager();
        }
        return soundManager;
    }

    /**
     * Unknown types are ignored; a known one plays once at full left and right volume, at normal
     * rate.
     */
    public void play(int soundType) {
        if (musicIdMap.indexOfKey(soundType) > -1) {
            soundPool.play(musicIdMap.get(soundType), 1, 1, 0, 0, 1);
        }
    }
}
