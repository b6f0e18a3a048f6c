package app.audio;

import app.car.GameMain;
import app.game.Log;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * Wraps a libGDX Sound whose pitch follows a static level.
 */
public class CarSoundPlayer {
    public String path;
    public Sound player;
    public OnFinishListener onFinishListener;



    public static int count = 0;
    // sounds that follow the current pitch level
    public static final String[] COMMON_SOUNDS = {
        "carChange",
        "car_acceleration_loop",
        "car_idle_loop",
        "car_start",
        "carSelect",
    };
    public int volume;

    public boolean followsLevel;
    public int loopCount;
    public int duration = -1;

    /**
     * Static entry point used by PlayThread once its wait ends.
     */
    public static void finishSound(CarSoundPlayer playerCar)
    {
        playerCar.notifyFinished();
    }



    /**
     * Clears started so a later play can start the sound again, then notifies the listener, if any.
     */
    public final void notifyFinished()
    {
            started = false;
            if (onFinishListener != null)
                onFinishListener.onFinish();

    }

    public static  float pitchOffset;
    // set once the sound has been started
    public boolean started = false;
    /**
     * Car sounds use the current level as their pitch offset. Other sounds use offset 0, which
     * gives pitch 1.
     */
    public void playAtLevel()
    {
        play(followsLevel ? pitchOffset : 0);
    }
    /**
     * Values are pitch offsets that play() adds to 1. Level 6 gives 1.9, and level 9 gives 0,
     * which play() raises to 0.5. Levels not listed leave pitchOffset unchanged.
     */
    public static void setPitchLevel(int level) {
        switch (level) {
            case 1:
                pitchOffset = 0;
                break;
            case 7:
                pitchOffset = -0.3f;
                break;
            case 2:
                pitchOffset = 0.5f;
                break;
            case 3:
                pitchOffset = -0.2f;
                break;
            case 4:
                pitchOffset = 0.2f;
                break;
            case 5:
                pitchOffset = 0.6f;
                break;
            case 6:
                pitchOffset = 0.9f;
                break;

            case 8:
                pitchOffset = 0;
                break;

            case 9:
                pitchOffset = -1f;
                break;

            case 10:
                pitchOffset = 0.5f;
                break;
            case 11:
                pitchOffset = -0.1f;
                break;

        }
    }

    public static int maxSoundCount() {
        return 99;
    }

    /**
     * Resets started so the next play can start the loop again.
     */
    public void stop() {
            started = false;
            player.stop();

    }



    public CarSoundPlayer(int volume, String path, int loopCount) {

        // A duration of -1 means no finish thread is started.
        this(volume,path,loopCount, -1);
    }


    /**
     * Pitch is max(0.5, offset + 1), at volume 1 and centre pan. A loopCount other than -1 plays
     * once on every call and starts a PlayThread when duration is set. loopCount -1 loops, but only
     * if not already started.
     */
    public void play(float pitch) {
        if(GameMain.musicEnabled)
        {
            if(loopCount!=-1) {
                player.play(1, Math.max(0.5f,pitch+1), 0);

                started = true;
                if(duration!=-1)
                {
                    (new PlayThread(this)).start();
                }

            }
            else if(!started){

                player.loop(1, Math.max(0.5f,pitch+1), 0);
                started = true;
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
     * followsLevel comes from the path alone, not from the loop argument.
     */
    public boolean load(int volume, String path, int loopCount) {

        Log.log("Loading..." + path, (short)1);

        player = Gdx.audio.newSound(Gdx.files.internal(path));

        this.volume = volume;
        count++;
        followsLevel = isCarSound(path);

        return true;
    }
    public CarSoundPlayer(int volume, String path, int loopCount, int duration) {
        if(path.startsWith("/"))
            path = path.substring(1);

        this.volume = volume;
        this.path = path;
        this.loopCount=loopCount;
        this.duration = duration;
        load(volume, path, loopCount);
    }

    public static void resetCount() {

        count = 0;
    }

}
