/*
 * Keeps one CarSoundPlayer per sound event code in a static Registry, and plays, stops or releases
 * the players by code. Every method returns at once when GameMain.musicEnabled is off. loadSounds
 * creates the registry and registers each gameplay clip. releaseSounds releases every player and
 * drops the registry, after which play, stop and register calls do nothing until loadSounds runs
 * again.
 */
package app.car;

import app.game.PlatformService;
import app.game.Registry;
import app.audio.CarSoundPlayer;

public class SoundManager {
	/**
	 * Null until loadSounds runs with music enabled, and null again after releaseSounds.
	 */
	public static Registry<Integer, CarSoundPlayer> sounds;
	
	public static void loadSounds() {
		if(!GameMain.musicEnabled)
				return;
		sounds = new Registry<>();
		
		// A loop count of -1 is passed for the two engine loops and 1 for every other clip.
		registerSound(EventCodes.accelerationSound, 100, "/audio/gameplay/car_acceleration_loop.ogg", -1);
		registerSound(EventCodes.brakeSound, 100, "/audio/gameplay/brake.ogg", 1);
		registerSound(EventCodes.idleSound, 100, "/audio/gameplay/car_idle_loop.ogg", -1);	
		registerSound(EventCodes.carStartSound, 100, "/audio/gameplay/car_start.ogg", 1);
		registerSound(EventCodes.majorCrashSound, 100, "/audio/gameplay/major_crash.ogg", 1);
		registerSound(EventCodes.normalCrashSound, 100, "/audio/gameplay/normal_crash.ogg", 1);
		registerSound(EventCodes.levelClearSound, 100, "/audio/gameplay/level_clear.ogg", 1);
		registerSound(EventCodes.levelFailSound, 100, "/audio/gameplay/level_fail.ogg", 1);				
		registerSound(EventCodes.smallBrakeSound, 100, "/audio/gameplay/small_brake.ogg", 1);
		registerSound(EventCodes.gearSound, 100, "/audio/gameplay/gear.ogg", 1);
		registerSound(EventCodes.cameraSound, 100, "/audio/gameplay/camera.ogg", 1);
		registerSound(EventCodes.rectangleGreenSound, 100, "/audio/gameplay/rectangleGreen.ogg", 1);
		registerSound(EventCodes.tinyBrakeSound, 100, "/audio/gameplay/tiny_brake.ogg", 1);
		registerSound(EventCodes.smallCrashSound, 100, "/audio/gameplay/small_crash.ogg", 1);
	}
		
	/**
	 * Stops rather than releases, so the same player can be used again.
	 */
	public static void stopSound(Integer sound) {
		if(!GameMain.musicEnabled)
				return;
			if(sounds != null) {
				CarSoundPlayer player = sounds.get(sound);
			if(player != null)
				player.stop();
		}
	}
		
	public static void stopEngineSounds() {
		if(!GameMain.musicEnabled)
				return;
			if(sounds != null) {
				// Codes that were never registered are skipped inside stopSound.
				stopSound(EventCodes.idleSound);
				stopSound(EventCodes.accelerationSound);
				stopSound(EventCodes.carStartSound);
		}
	}
	
	public static void releaseSounds() {
		if(!GameMain.musicEnabled)
			return;
		
		if(sounds != null) {
			// values() returns Object[], so each entry is cast back to CarSoundPlayer before it is
			// released.
			Object[] players = sounds.values();
			for (int i = 0; i < players.length; i++) {				
				((CarSoundPlayer)players[i]).release();
			}
			sounds.clear();
		}
		sounds = null;
	}
	
	public static void registerSound(Integer sound, int volume, String soundPath, int loopCount) {
		if(!GameMain.musicEnabled) 
			return;
		 
		if(sounds == null)
			return;
			
		// The first registration of a code wins, and later ones are ignored.
		if(sounds.containsKey(sound))
			return;
			
		// without platform support only the acceleration loop is loaded
		if(PlatformService.isSupported() && GameMain.lastVolume >= 1) {			
			// When lastVolume is below 1, neither branch runs and no player is created for any
			// code.
			sounds.put(sound, new CarSoundPlayer(volume, soundPath, loopCount));
		} else if(!PlatformService.isSupported() && GameMain.lastVolume >= 1 && sound.equals(EventCodes.accelerationSound)) {			
			sounds.put(sound, new CarSoundPlayer(volume, soundPath, loopCount));
		}
	}
	
	/**
	 * Unregistered codes are ignored. A registered one only has playAtLevel called.
	 */
	public static void playSound(Integer sound) {
			if(!GameMain.musicEnabled)
				return;
			


			if(sounds != null) {
				CarSoundPlayer player = sounds.get(sound);
				
				if(player != null) {
					player.playAtLevel();
				}
			}
		}
}
