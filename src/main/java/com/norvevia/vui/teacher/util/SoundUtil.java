/*
 * Keeps one shared sound effect that init loads into a SoundPool and playSound plays. Calling
 * getInstances or playSound before init only logs an error, and getInstances then returns null.
 * setResId and setSilence change the instance's fields; a new resId takes effect only after
 * loadSound runs again.
 */
package com.norvevia.vui.teacher.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

/**
 * 音效播放类
 */
public class SoundUtil {
    private int music;
    private int resId;
    private boolean isSilence;
    private SoundPool sp;
    private static SoundUtil su;
    private Context context;

    public static void init(Context context, int resId, boolean isSilence) {
        su = new SoundUtil();
        su.context = context;
        su.resId = resId;
        su.isSilence = isSilence;
        su.loadSound();
    }

    public static SoundUtil getInstances() {
        if (su == null) {
            Log.e("SoundUtil", "SoundUtil had not be initialized");
        }

        return su;
    }

    /**
     * 播放音效
     */
    public static void playSound() {
        if (su == null) {
            Log.e("SoundUtil", "SoundUtil had not be initialized");
        } else {
            su.play();
        }
    }

    /**
     * 得到音乐源ID
     */
    public int getResId() {
        return resId;
    }

    /**
     * 设置音乐源ID
     */
    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * 是否为静音音效
     */
    public boolean isSilence() {
        return isSilence;
    }

    /**
     * 设置是否为静音音效
     */
    public void setSilence(boolean isSlient) {
        this.isSilence = isSlient;
    }

    /**
     * 加载音效
     */
    public void loadSound() {
        // At most 10 streams, on the system audio stream. load returns at once while decoding
        // continues, so a play made straight after init may be silent.
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(context, resId, 8);
    }

    /**
     * 播放音效
     */
    public void play() {
        if (!isSilence) {
            // Full left and right volume, priority 0, no loop, normal speed.
            sp.play(music, 1, 1, 0, 0, 1);
        }
    }
}
