package app.audio;

import app.car.GameMain;
import app.game.Log;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * Wraps a libGDX Sound whose pitch follows a static level. In this class, paused is true while a
 * sound has been started, not while it is stopped.
 */
public class CarSoundPlayer {
    public String path;
    public Sound player;
    public OnFinishListener onFinishListner;



    public static int count = 0;
    // sounds that follow the current volume level
    public static final String[] COMMON_SOUNDS = {
        "carChange",
        "car_acceleration_loop",
        "car_idle_loop",
        "car_start",
        "carSelect",
    };
    public int soundId;

    public boolean isLoop;
    public int priority;
    public int loopId = -1;

    /**
     * Static entry point used by PlayThread once its wait ends.
     */
    public static void finishSound(CarSoundPlayer playerCar)
    {
        playerCar.notifyFinished();
    }



    /**
     * Clears paused so a later play can start the sound again, then notifies the listener, if any.
     */
    public final void notifyFinished()
    {
            paused = false;
            if (onFinishListner != null)
                onFinishListner.onFinish();

    }

    public static  float volume;
    // set once the sound has been started
    public boolean paused = false;
    /**
     * Loop sounds use the current level as their pitch offset. Other sounds use offset 0, which
     * gives pitch 1.
     */
    public void updateVolume()
    {
        play(isLoop ? volume : 0);
    }
    /**
     * Values are pitch offsets that play() adds to 1. Level 6 gives 1.9, and level 9 gives 0,
     * which play() raises to 0.5. Levels not listed leave volume unchanged.
     */
    public static void setVolumeLevel(int level) {
        switch (level) {
            case 1:
                volume = 0;
                break;
            case 7:
                volume = -0.3f;
                break;
            case 2:
                volume = 0.5f;
                break;
            case 3:
                volume = -0.2f;
                break;
            case 4:
                volume = 0.2f;
                break;
            case 5:
                volume = 0.6f;
                break;
            case 6:
                volume = 0.9f;
                break;

            case 8:
                volume = 0;
                break;

            case 9:
                volume = -1f;
                break;

            case 10:
                volume = 0.5f;
                break;
            case 11:
                volume = -0.1f;
                break;

        }
    }

    public static int maxSoundCount() {
        return 99;
    }

    /**
     * Resets paused so the next play can start the loop again.
     */
    public void pause() {
            paused = false;
            player.stop();

    }



    public CarSoundPlayer(int volume, String path, int priority) {

        // A loopId of -1 means no finish thread is started.
        this(volume,path,priority, -1);
    }


    /**
     * Pitch is max(0.5, offset + 1), at volume 1 and centre pan. A priority other than -1 plays
     * once on every call and starts a PlayThread when loopId is set. Priority -1 loops, but only
     * if not already started.
     */
    public void play(float pitch) {
        if(GameMain.musicEnabled)
        {
            if(priority!=-1) {
                player.play(1, Math.max(0.5f,pitch+1), 0);

                paused = true;
                if(loopId!=-1)
                {
                    (new PlayThread(this)).start();
                }

            }
            else if(!paused){

                player.loop(1, Math.max(0.5f,pitch+1), 0);
                paused = true;
            }
        }
    }



    /**
     * Requires a loaded player. A second call throws because player is then null.
     */
    public boolean release() {
            player.stop();
            player.dispose();
            player = null;
        count--;
        return true;
    }

    /**
     * Substring match: any path containing one of the names counts.
     */
    public static boolean isCarSound(String path) {
        for (int i = 0; i < COMMON_SOUNDS.length; i++) {
            if(path.contains(COMMON_SOUNDS[i]))
                return true;
        }
        return false;
    }

    /**
     * isLoop comes from the path alone, not from the loop argument.
     */
    public boolean load(int volume, String path, int loopId) {

        Log.log("Loading..." + path, (short)1);

        player = Gdx.audio.newSound(Gdx.files.internal(path));

        this.soundId = volume;
        count++;
        isLoop = isCarSound(path);

        return true;
    }
    public CarSoundPlayer(int soundId, String path, int priority, int loopId) {
        if(path.startsWith("/"))
            path = path.substring(1);

        this.soundId = soundId;
        this.path = path;
        this.priority=priority;
        this.loopId = loopId;
        load(soundId, path, priority);
    }

    public static void resetCount() {

        count = 0;
    }

}
