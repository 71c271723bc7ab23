/*
 * Keeps one shared SoundPool that preloads five raw clips when it is created. It plays a given
 * sound id only while the "music" preference is 1, which is also the value used when the
 * preference is unset.
 */
package app.qr;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import cc.studio97.qrqr.R;

import java.util.HashMap;

import app.settings.AppPrefs;
import app.settings.BaseActivity;

public final class SoundPlayer
{
    // 鳴らす音
    public final SoundPool soundPool;
    /**
     * Created by the first getInstance call; later calls return it and ignore their activity
     * argument.
     */
    public static SoundPlayer instance = null;
    public final AppPrefs settings;

    public static SoundPlayer getInstance(BaseActivity activity)
    {
        if (instance == null) {
            instance = new SoundPlayer(activity);
        }
        return instance;
    }

    public final void playSound(int cx)
    {
        // Plays at full volume on both channels, with priority 1, no loop and normal rate. cx goes
        // straight to SoundPool.play as a sample id.
        if(settings.prefs.getInt("music",1)==1) {
            soundPool.play(cx, 1.0f, 1.0f, 1, 0, 1.0f);

        }

    }

    public SoundPlayer(BaseActivity activity)
    {
        settings=AppPrefs.getInstance(activity);

        SoundPool.Builder builder = new SoundPool.Builder();
        // At most five clips can sound at the same time.
        builder.setMaxStreams(5);
        AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
        audioAttributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);

        AudioAttributes audioAttributes = audioAttributesBuilder.build();
        builder.setAudioAttributes(audioAttributes);
        soundPool=builder.build();
        HashMap<Integer, Integer> sounds = new HashMap<>();
        // SoundPool.load works asynchronously, so playing a clip before it has finished loading
        // may produce no sound.
        sounds.put(1, soundPool.load(activity, R.raw.c1, 1));
        sounds.put(2, soundPool.load(activity, R.raw.c2, 1));
        sounds.put(3, soundPool.load(activity, R.raw.c3, 1));
        sounds.put(4, soundPool.load(activity, R.raw.c4, 1));
        sounds.put(5, soundPool.load(activity, R.raw.s, 1));
    }
}
