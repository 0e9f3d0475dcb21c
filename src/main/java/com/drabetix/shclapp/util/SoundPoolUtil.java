/*
 * Plays one bundled sound through a single-stream SoundPool. A play request made before loading
 * finishes is remembered and replayed when the load succeeds.
 */
package com.drabetix.shclapp.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.drabetix.shclapp.R;

/** 提示音：加载一次，加载完成前调用 play() 的，完成后再播放 */
public class SoundPoolUtil {
    private final SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    private final int soundId;
    private boolean pending;

    public SoundPoolUtil(Context context) {
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the load succeeded; if the load fails, pending stays set and
                // nothing plays.
                if (status == 0 && pending) {
                    play();
                }
            }
        });
        soundId = soundPool.load(context, R.raw.hint_sound, 1);
    }

    /** 未加载完成时 SoundPool 返回 0，加载完成后再播放 */
    public void play() {
        // pending records whether this attempt failed, so a later successful play clears it.
        pending = soundPool.play(soundId, 1, 1, 1, 0, 1) == 0;
    }
}
