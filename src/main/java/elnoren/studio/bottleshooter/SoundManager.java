/*
 * Wraps one static SoundPool. init creates the pool (at most 4 streams at once), the id map and
 * the AudioManager. loadSounds registers six raw resources under keys 1, 2, 3, 5, 7 and 8, and
 * playSound plays one by key. init must run first, because the other methods use the fields it
 * sets.
 */
package elnoren.studio.bottleshooter;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager
{
    private static HashMap<Integer, Integer> soundIds;
    private static SoundPool soundPool;
    private static AudioManager audioManager;
    private static Context context;
    private static SoundManager instance;
    public static synchronized SoundManager getInstance()
    {
        if (instance == null)
            instance = new SoundManager();
        return instance;

    }

    public static void playSound(int id,float duration)
    {
        int actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A key with no entry, such as 4 or 6, makes get return null, and unboxing that throws
        // NullPointerException.
        soundPool.play(soundIds.get(id), actualVolume,
                actualVolume, 1, 0, 1f);

    }
    public static void init(Context ctx)
    {
        context = ctx;
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<>();
        audioManager =(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
    public static void loadSounds() {

        // SoundPool.load returns an id at once but loads in the background, so a play call made
        // right after may give no sound.
        soundIds.put(1, soundPool.load(context, R.raw.ballhit, 1));
        soundIds.put(2, soundPool.load(context, R.raw.bottlecrack, 1));
        soundIds.put(3, soundPool.load(context, R.raw.swapcrop, 1));
        soundIds.put(5, soundPool.load(context, R.raw.bmb, 1));
        soundIds.put(7, soundPool.load(context, R.raw.stonehit, 1));
        soundIds.put(8, soundPool.load(context, R.raw.board, 1));
    }
}
