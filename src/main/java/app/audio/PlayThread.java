package app.audio;

import app.game.PlatformService;

/**
 * Blocks for the owner's loopId through PlatformService.sleep, then reports the owner's sound as
 * finished.
 */
public class PlayThread extends Thread{
    public final CarSoundPlayer owner;

    public PlayThread(CarSoundPlayer customMediaPlayer){
        owner = customMediaPlayer;
    }

    @Override
    public void run(){

        PlatformService.sleep(owner.loopId);
        CarSoundPlayer.finishSound(owner);
    }
}
