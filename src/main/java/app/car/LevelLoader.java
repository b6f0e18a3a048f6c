/*
 * Builds a level. It resets the driving state and the entity list, loads the shared prop models,
 * then reads two 100 by 100 byte grids for the current levelNumber and turns each cell's object
 * code into entities placed on the ground plane. Entity constructors read the static model fields,
 * so the models are available only between loadModels and the final clearModels call. Progress is
 * written into GameScreen.instance.loadProgress as a share of loadTotal at fixed steps. At the end
 * it fetches the level settings, sets the parking spot counters and starts the player car's
 * start-sound timer.
 */
package app.car;

import app.game.AssetLoader;
import app.game.ObjectList;
import app.store.EntityManager;

public class LevelLoader {
	
	/**
	 * Read by entity constructors during loadLevel. clearModels sets them back to null afterwards.
	 */
	public static SpriteModel arrowSignModel;
	public static SpriteModel arrowSignHudModel;
	public static SpriteModel coneModel;
	public static SpriteModel leverHandleModel;
	public static SpriteModel leverPoleModel;
	public static SpriteModel parkingBoardModel;
	public static SpriteModel parkingRectangleModel;
	public static SpriteModel roadblockModel;
	public static SpriteModel roadblock2Model;
	public static SpriteModel tyresModel;
	public static SpriteModel parkingArrowModel;
	public static SpriteModel parkingRectangleGreenModel;
	
	/**
	 * Both are seeded from the level config value, and loadLevel sets them equal.
	 */
	public static int maxParkingSpots;
	public static int savedParkingSpots;
	
	public static LevelValue levelData; 
	/**
	 * Holds each RotatingModel made from a code 28 cell, in addition to its entry in
	 * EntityManager.entities. clearState empties it.
	 */
	public static ObjectList<RotatingModel> trackedBodies = new ObjectList<>();
	/**
	 * Selects the /maps/map<levelNumber> files and the LevelSettings config. It starts at 1.
	 */
	public static int levelNumber = 1;
	
	public static void loadLevel() {
			// Multiplying before dividing keeps the share when loadTotal is an integer. For
			// example, a total of 50 gives 5 here, while 50 / 100 * 10 would give 0.
			GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 10 / 100;
		
			// Old entities and inputs are cleared before any models or entities of the new level
			// are created.
			clearState();
			clearModels();
				GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 20 / 100;
			loadModels();

		String path = "/maps/map" + levelNumber;
		
			// Both grids are read at 100 by 100 to match the loop bounds. The row index i becomes
			// z and the column index j becomes x.
			byte[][] codes = AssetLoader.loadByteGrid(path + ".dat", 100, 100);
				GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 95 / 100;
			byte[][] angles = AssetLoader.loadByteGrid(path + ".ang", 100, 100);
			
			
				GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 100 / 100;
			
			// A ground 200 units wide gives cells 2 units wide.
			float cellWidth = GameScreen.instance.groundModel.size[0] / 100;
			float cellDepth = GameScreen.instance.groundModel.size[2] / 100;
			
				GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 100 / 100;
			
			if (codes != null) {
				// Shared by every bollard in this load. Each bollard placed shifts the next one by
				// another 0.001 on both x and z, so the third bollard is offset by 0.002.
				float baseOffset = 0.0F;
				for (int i = 0; i < 100; i++) {
					for (int j = 0; j < 100; j++) {
						
						// Each object sits at its cell's low corner, measured from the ground's
						// centre. With a width of 200, j = 0 gives -100 and j = 99 gives 98.
						float xpos = j * cellWidth - GameScreen.instance.groundModel.size[0] / 2;
						float zpos = i * cellDepth - GameScreen.instance.groundModel.size[2] / 2;
						// the .dat grid holds an object code per cell, the .ang grid its rotation in steps of 15
						int rotation = angles[i][j] * 15;

						// Codes and angles are signed bytes. An angle byte of 6 gives rotation 90.
						// Any code with no case below places nothing.
						switch (codes[i][j]) {
						case 29:
							EntityManager.entities.add(new StaticModel(xpos, zpos, rotation));
							break;
							
						case 26:
							EntityManager.entities.add(new CarEntity(xpos, zpos, rotation));
							break;
							
						case 34:
							// Passes -999 in place of the cell rotation, unlike code 33.
							EntityManager.entities.add(new BasicCar(xpos, zpos, -999));
							break;
							
						case 33:
							EntityManager.entities.add(new BasicCar(xpos, zpos, rotation));
							break;
							
						case 28:
							RotatingModel spot = new RotatingModel(xpos, zpos, rotation);
							EntityManager.entities.add(spot);
							trackedBodies.add(spot);
							break;
							
						case 27:
							EntityManager.entities.add(new HeroCar(xpos, zpos, rotation));
							break;
							
						case 32:
							// Sets the spawn point instead of adding an entity. If several cells
							// hold code 32, the last one in row order wins.
							GameScreen.spawnPoint.set(xpos, zpos, rotation);
							break;
							
						case 25:
							MarkerActor marker = new MarkerActor(xpos, zpos, rotation);
							// The SwingingActor is built around the marker and is added right
							// after it.
							SwingingActor handle = new SwingingActor(marker);
							EntityManager.entities.add(marker);
							EntityManager.entities.add(handle);
							break;
						case 24:
							EntityManager.entities.add(new Bollard(xpos + baseOffset, zpos + baseOffset, rotation));
							baseOffset += 0.001F;
							break;
						case 30:
							EntityManager.entities.add(new Barrier(xpos, zpos, rotation));
							break;
							
						case 31:
							EntityManager.entities.add(new TyreObstacle(xpos, zpos, rotation));
							break;

						}
					}
				}
			}
			
			// Drops the static model references once every entity holds its own. parkingArrowModel
			// is not among the fields cleared.
			clearModels();
			
		// levelData.value seeds both counters, so savedParkingSpots starts at the maximum.
		levelData = LevelSettings.getLevelConfig(levelNumber);
		maxParkingSpots = levelData.value;
		savedParkingSpots = maxParkingSpots;
		PlayerCar.startSoundTimer.start();
	}
	
	public static void clearModels() {
		arrowSignHudModel = null;
		arrowSignModel = null;
		coneModel = null;
		leverPoleModel = null;
		leverHandleModel = null;
		parkingBoardModel = null;
		parkingRectangleModel = null;
		parkingRectangleGreenModel = null;
		roadblockModel = null;
		roadblock2Model = null;
		tyresModel = null;
	}
	
	/**
	 * Each model is a folder path plus an x, y, z scale. Progress advances from 30% to 85% as they
	 * load.
	 */
	public static void loadModels() {
		parkingArrowModel = new SpriteModel("/models/parking_arrow/", null, null, null, MatrixHelper.vector3(0.3F, 0.3F, 0.3F), null, false, false);
		arrowSignHudModel = new SpriteModel("/models/arrow_sign_hud/", null, null, null, MatrixHelper.vector3(0.3F, 0.3F, 0.3F), null, false, false);
		arrowSignModel = new SpriteModel("/models/arrow_sign/", null, null, null, MatrixHelper.vector3(0.3F, 0.3F, 0.3F), null, false, false);
			GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 30 / 100;
		coneModel = new SpriteModel("/models/cone/", null, null, null, MatrixHelper.vector3(0.2F, 0.2F, 0.2F), null, false, false);
			GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 35 / 100;
		leverPoleModel = new SpriteModel("/models/lever_pole/", null, null, null, MatrixHelper.vector3(0.2F, 0.2F, 0.2F), null, false, false);
			GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 40 / 100;
		leverHandleModel = new SpriteModel("/models/lever_handle/", null, null, null, MatrixHelper.vector3(0.7F, 0.4F, 0.4F), null, false, false);
			GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 45 / 100;
		parkingBoardModel = new SpriteModel("/models/parking_board/", null, null, null, MatrixHelper.vector3(0.6F, 0.6F, 0.6F), null, false, false);
			GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 50 / 100;
		parkingRectangleModel = new SpriteModel("/models/parking_rectangle/", null, null, null, MatrixHelper.vector3(1.3F, 1F, 1.3F), null, false, false);
		parkingRectangleGreenModel = new SpriteModel("/models/parking_rectangle_green/", null, null, null, MatrixHelper.vector3(1.3F, 1F, 1.3F), null, false, false);
			GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 60 / 100;
		roadblockModel = new SpriteModel("/models/roadblock/", null, null, null, MatrixHelper.vector3(0.4F, 0.4F, 0.65F), null, false, false);
			GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 70 / 100;
		roadblock2Model = new SpriteModel("/models/roadblock2/", null, null, null, MatrixHelper.vector3(0.4F, 0.4F, 0.4F), null, false, false);
			GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 80 / 100;
		tyresModel = new SpriteModel("/models/tyres/", null, null, null, MatrixHelper.vector3(0.4F, 0.4F, 0.4F), null, false, false);
			GameScreen.instance.loadProgress = GameScreen.instance.loadTotal * 85 / 100;
	}

	/**
	 * Resets steering, speed, input flags, the gear lever, player health to 100, and the camera
	 * and HUD steering offsets, so a new level starts from rest.
	 */
	public static void clearState() {
		trackedBodies.clear();
		EntityManager.entities.clear();
		GameScreen.brake = false;
		GameScreen.accelerate = false;
		GameScreen.turnRight = false;
		GameScreen.turnLeft = false;
		GameScreen.steering = 0;
		GameScreen.carSpeed = 0;
		GameScreen.dragging = false;
		PlayerCar.reversed = false;
		GameScreen.hud.moveGearLever(false);
		PlayerCar.health = 100;
		GameScreen.chaseCamera.yawOffset = 0;
		GameScreen.hud.steerAngle = 0;
	}
	
}
