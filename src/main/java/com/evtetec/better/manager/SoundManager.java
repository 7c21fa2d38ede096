/*
 * Plays short sound effects from one SoundPool created once per process, which loads three raw
 * sounds when the first instance is built. playSound passes its argument to SoundPool.play as the
 * sample id and takes the volume from the system stream.
 */
package com.evtetec.better.manager;

import com.evtetec.better.R;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.concurrent.atomic.AtomicBoolean;

public class SoundManager {
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private Context context;
    private AudioManager audioManager;
    private static SoundPool soundPool;
    private SparseIntArray soundIds;
    private static SoundManager instance;

    private SoundManager(Context cxt) {
        context = cxt;
        if (soundPool == null) {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            //load the Sound
            if (soundIds == null) {
                soundIds = new SparseIntArray();
                // load returns a sample id at once while decoding goes on in the background, so
                // playing too early may give no sound.
                soundIds.put(1, soundPool.load(cxt, R.raw.sound_one, 1));
                soundIds.put(2, soundPool.load(cxt, R.raw.sound_two, 1));
                soundIds.put(3, soundPool.load(cxt, R.raw.sound_three, 1));
            }
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public synchronized static SoundManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new SoundManager(ctx);
        }
        return instance;
    }

    public void playSound(int soundId) {
        // getStreamVolume returns a whole-number level, so a muted system stream (level 0) plays
        // silently; play uses priority 0, no looping and normal rate.
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        soundPool.play(soundId, volume, volume, 0, 0, 1.0f);
    }

}
