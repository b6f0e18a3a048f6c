/*
 * Wraps a libGDX Music stream loaded from an internal file, with looping and volume set once in
 * load. The constructor strips a leading slash, then loads at once. play, pause, stop and
 * resumeIfPlaying check for a null player, so they do nothing after release has nulled it. The
 * static count goes up on each load and down on each release.
 */
package app.audio;

import app.car.GameMain;
import app.game.Log;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class SoundPlayer {
    public String path;
    public Music player;
    public static int count = 0;

    public int volume;
    public int loop;
    public SoundPlayer(int volume, String path, int loop) {
        if(path.startsWith("/"))
            path = path.substring(1);

        this.volume = volume;
        this.path = path;
        this.loop = loop;
        load(volume, path, loop);
    }

    public static void resetCount() {
        count = 0;
    }

    public boolean load(int volume, String path, int loopNum) {
        Log.log("Loading..." + path, (short) 1);
        player = Gdx.audio.newMusic(Gdx.files.internal(path));
        boolean loop = false;
        // Only -1 loops; any other value, such as 3, plays the stream once.
        if (loopNum == -1) {
            loop = true;
        }
        player.setLooping(loop);
        // Maps the 0 to 100 volume onto libGDX's 0 to 1 range, so 50 gives 0.5.
        player.setVolume(volume / 100f);
        count++;
        return true;
    }
    
    public void pause() {
        if(player != null){
        	player.pause();
        }
    }

    /**
     * Skips play when music is disabled, and also when the stream is already playing, so a playing
     * stream is not restarted.
     */
    public void resumeIfPlaying() {
        if (!GameMain.musicEnabled)
            return;
        if (player != null)
            if (!player.isPlaying())
                player.play();
    }
    public void play() {
        if(player != null) {
            player.play();
        }
    }
    public void stop() {
        if(player != null) {
            player.stop();
        }
    }


    public boolean release() {

        stop();
        releasePlayer();
        player = null;
        count--;
        return true;
    }

    public void releasePlayer(){

        if(player != null) {
            player.dispose();
        }
    }
}
