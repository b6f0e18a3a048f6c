package app.audio;

import app.game.PlatformService;

/**
 * Blocks for the owner's duration through PlatformService.sleep, then reports the owner's sound as
 * finished.
 */
public class PlayThread extends Thread{
    public final CarSoundPlayer owner;

    public PlayThread(CarSoundPlayer player){
        owner = player;
    }

    @Override
    public void run(){

        PlatformService.sleep(owner.duration);
        CarSoundPlayer.finishSound(owner);
    }
}
