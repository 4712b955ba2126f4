/*
 * Loads four sound effects from assets into a SoundPool at construction and plays them by the
 * public constant ids. soundMap turns each constant into the sample id that SoundPool.load
 * returned.
 */
package com.caltetor.mota.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class MySoundPool {
    /**
     * Static, so each new instance replaces the pool every instance plays through.
     */
    private static SoundPool soundPool;
    HashMap<Integer, Integer> soundMap;
    public static final int OPEN_DOOR_SOUND = 1;
    public static final int COMBAT_SOUND =2;
    public static final int PICK_SOUND = 3;
    public static final int MEDICINE_SOUND = 4;
    Context context;
    public MySoundPool(Context context){
        this.context=context;
        soundPool =new SoundPool(10, AudioManager.STREAM_MUSIC,0);
        soundMap=new HashMap<Integer, Integer>();
        // One catch covers every load: if one file fails to open, the files after it are never
        // mapped.
        try{
            AssetFileDescriptor afd = context.getResources().getAssets().openFd("sound/open_door_sound.ogg");
            soundMap.put(OPEN_DOOR_SOUND, soundPool.load(afd,1));
            afd.close();

            afd = context.getResources().getAssets().openFd("sound/combat_sound.ogg");
            soundMap.put(COMBAT_SOUND, soundPool.load(afd,1));
            afd.close();

            afd = context.getResources().getAssets().openFd("sound/pick_sound.mp3");
            soundMap.put(PICK_SOUND, soundPool.load(afd,1));
            afd.close();

            afd = context.getResources().getAssets().openFd("sound/pick_sound.mp3");
            soundMap.put(MEDICINE_SOUND, soundPool.load(afd,1));
            afd.close();
            }
        catch(IOException e){e.printStackTrace();}

    }
    public void playSound(int sound){
        // An unmapped constant gives null and plays nothing; otherwise plays at full volume on
        // both sides, priority 1, no loop, normal rate.
        Integer soundIndex = soundMap.get(sound);
        if(soundIndex!=null)
            soundPool.play(soundIndex,1, 1, 1, 0, 1);
    }
}
