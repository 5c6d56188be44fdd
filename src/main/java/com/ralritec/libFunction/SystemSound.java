/*
 * Loads a fixed table of sound clips into one SoundPool when constructed and keys each clip by the
 * small number in the class comment. play then looks the number up and sounds the clip. The caller
 * passes the on/off sound setting with every call, so this class keeps no mute state of its own.
 */
package com.ralritec.libFunction;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.ralritec.libFKTZ.R;

/**
 * Sound effects by number: 3 alert, 4 menu, 7 select, 8 coin, 9 letter put in, 10 wrong grid,
 * 11 solved grid, 14 back.
 */
public class SystemSound {
    public static final int SOUND_LETTER = 9;
    public static final int SOUND_ERROR = 10;
    public static final int SOUND_FINISH = 11;
    private final SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();

    public SystemSound(Context context) {
        // At most four clips can sound at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        int[][] sounds = {{3, R.raw.galert}, {4, R.raw.gmenu}, {7, R.raw.gselect}, {8, R.raw.coin},
                {SOUND_LETTER, R.raw.pop2}, {SOUND_ERROR, R.raw.gerror}, {SOUND_FINISH, R.raw.finish},
                {14, R.raw.pop}};
        for (int[] sound : sounds) {
            // Maps each sound number to the id that load returns, at priority 1.
            soundIds.put(sound[0], soundPool.load(context, sound[1], 1));
        }
    }

    public void play(boolean isOpen, int idSound, int loop) {
        // SparseIntArray.get returns 0 for a number that was never loaded, and the check below
        // treats 0 as no sound.
        int soundId = soundIds.get(idSound);
        if (isOpen && soundId != 0) {
            // Plays at full left and right volume, priority 1 and normal rate. loop goes straight
            // to SoundPool, where 0 plays once and -1 repeats without end.
            soundPool.play(soundId, 1f, 1f, 1, loop, 1f);
        }
    }
}
