/*
 * Plays short button sounds through one shared SoundPool. init must run before play, because it
 * creates the pool, loads both raw sounds and keeps their sample ids and the audio manager in
 * static fields that play reads.
 */
package app.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public abstract class SoundPlayer {
    public static void init(Context context) {
        // Up to 4 sounds can play at once on the system stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
        soundIds = new HashMap();
        soundIds.put(SoundEffect.SOUND_BUTTON_DOWN,
                soundPool.load(context, RawIds.SOUND_BUTTON_DOWN, 1));
        soundIds.put(SoundEffect.SOUND_BUTTON_UP,
                soundPool.load(context, RawIds.SOUND_BUTTON_UP, 1));
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void play(SoundEffect soundEffect) {
        // The float cast comes before the division, so a level of 5 out of 7 gives about 0.71
        // rather than 0, and that value is used for both channels.
        float volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        // Priority 1, no loop (0) and normal rate (1.0).
        soundPool.play((Integer)soundIds.get(soundEffect), volume, volume, 1, 0, 1.f);
    }

    public enum SoundEffect {
        SOUND_BUTTON_DOWN, SOUND_BUTTON_UP;
    }

    private static SoundPool soundPool;
    private static HashMap<SoundEffect, Integer> soundIds;
    private static AudioManager audioManager;
}
