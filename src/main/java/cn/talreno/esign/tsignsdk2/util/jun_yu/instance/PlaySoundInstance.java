/*
 * Plays short cue sounds and a looping tick through one shared instance. Init loads nine clips
 * into a SoundPool keyed 0 to 8, in the same order as the SUCCESS to SHAKE constants, and prepares
 * a looping MediaPlayer for the tick. Callers then play clips with playSoundPoolById and drive the
 * tick with the start, pause and stop methods. Pool clips only play once the load listener has set
 * isLoaded. Release frees both players and clears mInit, so Init must run again before anything
 * plays.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.widget.Toast;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.util.jun_yu.util.BaseModuleInterface;

import java.util.HashMap;

public class PlaySoundInstance implements BaseModuleInterface {
    /**
     * TICK is negative because the tick is played by the MediaPlayer and is never looked up as a
     * SoundPool key.
     */
    public static final int TICK = -1;
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int CHECK = 2;
    public static final int ANEAR = 3;
    public static final int FRONT = 4;
    public static final int MOUTH = 5;
    public static final int EYE = 6;
    public static final int UP = 7;
    public static final int SHAKE = 8;
    public static final int SHUTTER = 9;
    private static PlaySoundInstance mInstance = null;
    private boolean mInit = false;
    private SoundPool mSoundPool;
    private MediaPlayer mMediaPlayer;
    private HashMap<Integer, Integer> mSoundPoolMap;
    private Context mContext;
    /**
     * Set by the load-complete listener; playSoundPoolById refuses to play until it is true.
     */
    boolean isLoaded = false;

    private PlaySoundInstance(Context context) {
        mContext = context;
    }

    /**
     * Returns null until getInstance(Context) has created the singleton.
     */
    public static PlaySoundInstance getInstance() {
        return mInstance;
    }

    /**
     * The context from the first call is kept for the singleton's lifetime, and later calls ignore
     * their argument.
     */
    public static PlaySoundInstance getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PlaySoundInstance.class) {
                if (mInstance == null) {
                    mInstance = new PlaySoundInstance(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean Init() {
        // At most two streams play at once. Each resource's array index becomes its key, so
        // R.raw.succeed is key 0 (SUCCESS) and R.raw.shake is key 8 (SHAKE).
        initSoundPool(2, new int[]{R.raw.succeed,
                R.raw.failed, R.raw.check, R.raw.anear, R.raw.front,
                R.raw.mouth, R.raw.eye, R.raw.up, R.raw.shake});
        initMediaPlayerSound(R.raw.tick, true);
        mInit = true;
        return true;
    }

    @Override
    public boolean IsInit() {
        return mInit;
    }

    public boolean IsMediaPlaying() {
        boolean bIsPlay = false;
        if (mMediaPlayer != null)
            bIsPlay = mMediaPlayer.isPlaying();
        return bIsPlay;
    }

    @Override
    public boolean Release() {
        // Players are released only after an Init; otherwise only the flag is cleared.
        if (mInit) {
            releaseMediaPlay();
            releaseSoundPool();
        }
        mInit = false;
        return true;
    }

    @Override
    public String getLastError() {
        return null;
    }

    public boolean initMediaPlayerSound(int rsid, boolean bLoop) {
        // MediaPlayer.create returns an already prepared player, so startMediaPlay can call start
        // directly.
        mMediaPlayer = MediaPlayer.create(mContext, rsid);
        mMediaPlayer.setLooping(bLoop);
        return true;
    }

    @SuppressLint({"NewApi", "UseSparseArrays"})
    public boolean initSoundPool(int iMaxStreams, final int[] resIds) {
        // An existing pool is reused, so its stream limit stays as first created, but the key map
        // is rebuilt on every call.
        if (mSoundPool == null)
            mSoundPool = new SoundPool(iMaxStreams, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<Integer, Integer>();
        if (resIds != null) {
            for (int i = 0; i < resIds.length; ++i) {
                // SoundPool.load returns a sample id, and that id, not the key, is what play and
                // pause take.
                mSoundPoolMap.put(i, mSoundPool.load(mContext, resIds[i], 1));
            }
        }
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // sample ids start at 1, so the last loaded sound has the id equal to the count
                if (sampleId == resIds.length && status == 0) {
                    isLoaded = true;
                }
            }

        });
        return true;
    }

    public boolean pauseMediaPlay() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        return true;
    }

    public boolean pauseSoundPoolById(int iKey) {
        if (mSoundPool != null)
            mSoundPool.pause(mSoundPoolMap.get(iKey));
        return true;
    }

    /**
     * iPlayCount is SoundPool's loop count: 0 plays once and -1 loops until stopped. Returns the
     * stream id that stopSoundPoolById needs. It returns 0 while clips are still loading, when a
     * toast is shown instead, or after the pool has been released.
     */
    public int playSoundPoolById(int iKey, int iPlayCount) {
        int sound_id = 0;
        if (!isLoaded) {
            Toast.makeText(mContext, "正在加载声音文件，请稍后...", Toast.LENGTH_SHORT).show();
        } else {
            if (mSoundPool != null) {
                sound_id = mSoundPool.play(mSoundPoolMap.get(iKey), 1, 1, 1, iPlayCount, 1);
            }
        }
        return sound_id;
    }

    public boolean releaseMediaPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        return true;
    }

    public boolean releaseSoundPool() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        return true;
    }

    /**
     * Returns the music stream's current volume as a fraction of its maximum, so level 6 of 15
     * gives 0.4. It changes nothing and reads from the argument, not the stored context.
     */
    public float setSoundPoolVolume(Context mContext) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return (streamVolumeCurrent / streamVolumeMax);
    }

    public boolean startMediaPlay() {
        // The isPlaying check makes repeat calls harmless while the tick is already running.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
        return true;
    }

    public boolean stopMediaPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        return true;
    }

    /**
     * Takes a stream id returned by playSoundPoolById, not a key.
     */
    public boolean stopSoundPoolById(int iStreamID) {
        if (mSoundPool != null)
            mSoundPool.stop(iStreamID);
        return true;
    }
}
