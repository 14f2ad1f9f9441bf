/*
 * Wraps one SoundPool so a screen can load raw samples once and then play any of them by sample id
 * at one shared volume. play needs an id returned by load, volumeControl changes only later plays,
 * and release frees the pool for good.
 */
package com.prilazo.timbalesreales;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the toms and the slot sounds of a screen from one SoundPool, all at one volume.
 */
public class audioAdapter {

    private final Context context;
    private final SoundPool sp;
    private float volumen = 1f;

    /**
     * @param nombre name of the calling screen
     */
    public audioAdapter(Context context, String nombre) {
        this.context = context;
        // Room for several streams, so quick hits on different pads overlap instead of cutting
        // each other off.
        sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Loads a raw resource and returns its sample id; 0 means it could not be loaded.
     */
    public int load(int resId) {
        return sp.load(context, resId, 1);
    }

    public void play(int sampleId) {
        // Plays with the same volume on both channels, priority 1, no loop (0) and normal rate 1.
        sp.play(sampleId, volumen, volumen, 1, 0, 1f);
    }

    /**
     * Sets the volume, 0.0 to 1.0, of the plays that follow.
     */
    public void volumeControl(float volumen) {
        this.volumen = volumen;
    }

    public void release() {
        sp.release();
    }
}
