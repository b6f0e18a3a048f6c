/*
 * Drives the player's car from the shared GameScreen speed, steering and input fields, with body,
 * wheel and light images picked from the CarRegistry entry at GameMain.counter. Each update plays
 * the start sound once, moves the car in integrate and undoes the move if collidesWithAny reports
 * a hit, poses the wheels, paints the lights into the body texture, then tests whether the slow
 * car lies fully inside a tracked body to finish the level. draw renders the body and four wheels
 * from the axle poses updateWheels computed. Health, reversal, checkpoint state and light images
 * are static, shared by all instances.
 */
package app.car;

import app.pelnefen.ads.Interstitials;
import app.game.SceneHolder;
import app.game.Sprite;
import app.game.Storage;
import app.game.Transform;
import app.store.Bounds;
import app.store.Entity;
import app.store.EntityManager;
import app.store.FrameTimer;
import app.store.MathUtil;
import app.store.Point2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;

public class PlayerCar extends Entity {
	/**
	 * One wheel mesh, loaded from the wheel_ folder for spec.shortId, is drawn four times with
	 * different poses.
	 */
	public SpriteModel wheelModel;
	public Transform frontAxlePose;
	public Renderable frontLeftWheel;
	public Renderable rearLeftWheel;
	public Transform rearAxlePose;
	public Renderable rearRightWheel;
	public Renderable frontRightWheel;
	/**
	 * Scratch pose for draw, reset from an axle pose before each pair of wheels.
	 */
	public Transform wheelPose;
	/**
	 * Spin angle kept as an int, accumulated from carSpeed in updateWheels and wrapped by
	 * MathUtil.normalizeAngle.
	 */
	public int wheelRoll = 0;
	/**
	 * Distance per frame at carSpeed 1 and timeScale 1; it also scales the wheel spin.
	 */
	public static float maxMovement = 0.05f;
	/**
	 * Recreated by each constructor; update stops it on its first tick so the start sound plays
	 * once.
	 */
	public static FrameTimer startSoundTimer;
	/**
	 * True only while the whole hit rectangle was inside a tracked body during this frame's test;
	 * update and respawn clear it.
	 */
	public static boolean checkpointHit;
	public boolean braking = false;
	/**
	 * These images are static, so each new car replaces those of the one before.
	 */
	public static Pixmap backLightOnLeft;
	public static Pixmap backLightOnRight;
	public static Pixmap backLightOffLeft;
	public static Pixmap backLightOffRight;
	public static Pixmap frontLightOnRight;
	public static Pixmap frontLightOnLeft;
	public static Pixmap frontLightOffRight;
	public static Pixmap frontLightOffLeft;
	/**
	 * Starts at 100; applyDamage lowers it and clamps at 0, and neither the constructor nor
	 * respawn restores it.
	 */
	public static int health = 100;
	/**
	 * Flipped by toggleReverse and read by startDriving to choose brake or accelerate as the drive
	 * input.
	 */
	public static boolean reversed;
	/**
	 * Static, and set for every new car by the constructor's level switch: 35 for level 0.
	 */
	public static int minDrain = 35;
	/**
	 * Copy of transform taken before each move in integrate and restored when that move collides.
	 */
	public Transform bodyPose;
	/**
	 * Field initializers run before the constructor body, so spec is set when the model paths are
	 * built.
	 */
	public CarRegistry.CarData spec = CarRegistry.cars.get(GameMain.counter);
	public String difficulty;

	public PlayerCar() {
		layer = 201;
		startSoundTimer = new FrameTimer(0.5f);
		// Body model comes from the car_ folder for spec.shortId, scaled by spec.modelScaleRear.
		model = new SpriteModel(("/models/car_" + spec.shortId + "/"), null, null, null, MatrixHelper.vector3(spec.modelScaleRear[0], spec.modelScaleRear[1], spec.modelScaleRear[2]), null, false, false, spec, true, true);
		transform = new Transform();
		renderable = new Renderable();
		// Each car gets its own environment: grey ambient light at 0.4 plus a directional light of
		// colour 0.8 along (-1, -0.8, -0.2).
		renderable.environment = new Environment();
		renderable.environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.4f, 0.4f, 0.4f, 1f));
		Environment environment = renderable.environment;
		DirectionalLight light = new DirectionalLight();
		light.set(0.8f, 0.8f, 0.8f, -1, -0.8f, -0.2f);
		environment.add(light);
		Renderable parentNode = renderable;
		parentNode.material = model.textures[0].material;
		// Sets the diffuse colour on the model's first material, the same object the body
		// renderable draws with.
		parentNode.material.set(new ColorAttribute(ColorAttribute.createDiffuse(Color.WHITE)));
		wheelModel = new SpriteModel(("/models/wheel_" + spec.shortId + "/"), null, null, null, MatrixHelper.vector3(spec.wheelScaleRear[0], spec.wheelScaleRear[1], spec.wheelScaleRear[2]), null, false, false, spec, true, false);
		frontAxlePose = new Transform();
		frontLeftWheel = new Renderable();
		rearLeftWheel = new Renderable();
		rearAxlePose = new Transform();
		rearRightWheel = new Renderable();
		frontRightWheel = new Renderable();
		wheelPose = new Transform();
		yaw = 0;

		// Car 0 has one back and one front light image, which are stored only in the left back and
		// right front fields; the other two are cleared of the last car's images.
		if (GameMain.counter == 0) {
			backLightOnRight = backLightOffRight = frontLightOnLeft = frontLightOffLeft = null;
			backLightOnLeft = (new Sprite("/models/car_00/back_lights_on.png", true, true)).pixmap;
			backLightOffLeft = (new Sprite("/models/car_00/back_lights_off.png", true, true)).pixmap;
			frontLightOnRight = (new Sprite("/models/car_00/front_lights_on.png", true, true)).pixmap;
			frontLightOffRight = (new Sprite("/models/car_00/front_lights_off.png", true, true)).pixmap;
		} else {
			backLightOnLeft = (new Sprite(("/models/car_" + spec.shortId + "/back_lights_on_L.png"), true, true)).pixmap;
			backLightOffLeft = (new Sprite(("/models/car_" + spec.shortId + "/back_lights_off_L.png"), true, true)).pixmap;
			backLightOnRight = (new Sprite(("/models/car_" + spec.shortId + "/back_lights_on_R.png"), true, true)).pixmap;
			backLightOffRight = (new Sprite(("/models/car_" + spec.shortId + "/back_lights_off_R.png"), true, true)).pixmap;
			frontLightOnLeft = (new Sprite(("/models/car_" + spec.shortId + "/front_lights_on_L.png"), true, true)).pixmap;
			frontLightOffLeft = (new Sprite(("/models/car_" + spec.shortId + "/front_lights_off_L.png"), true, true)).pixmap;
			frontLightOnRight = (new Sprite(("/models/car_" + spec.shortId + "/front_lights_on_R.png"), true, true)).pixmap;
			frontLightOffRight = (new Sprite(("/models/car_" + spec.shortId + "/front_lights_off_R.png"), true, true)).pixmap;
		}

		bodyPose = new Transform();
		// Insets of 40 and 30 keep 60% of the width and 70% of the height in the hit rectangle.
		insetX = 40;
		insetY = 30;
		bounds = new Bounds(this, insetX, insetY);

		// minDrain is static, so a level outside 0 to 3 keeps the value the previous car left.
		// Level 3 sets 120, so one hit takes full health to 100 - 120, clamped to 0.
		switch (GameMain.currentLevel) {
			case 0:
				minDrain = 35;
				break;
			case 1:
				minDrain = 20;
				break;
			case 2:
				minDrain = 40;
				break;
			case 3:
				minDrain = 120;
				break;
		}
	}

	/**
	 * Returns the four ground-plane (X, Z) corners of an entity's hit rectangle, rotated by its
	 * heading about the transform's translation. Point2.y holds Z.
	 */
	public static Point2[] getCorners(Entity entity) {
		// Example: a width of 200 with insetX 40 gives 200 * 60 / 100 = 120.
		float width = entity.getWidth() * (100 - entity.insetX) / 100;
		float height = entity.getHeight() * (100 - entity.insetY) / 100;
		
		// Get center 
		float centerX = MatrixHelper.getTranslationX(entity.transform);
		float centerZ = MatrixHelper.getTranslationZ(entity.transform);
		
		// Compute rectangle bounds 
		float left = centerX - (width / 2);
		float top = centerZ - (height / 2);
		float right = centerX + (width / 2);
		float bottom = centerZ + (height / 2);
		
		// Create array 
		Point2[] corners = new Point2[] {new Point2(), new Point2(), new Point2(), new Point2()};
		
		// Now rotate the points 
		corners[0].x = MathUtil.rotatePointX(centerX, centerZ, left, top, entity.yaw);
		corners[0].y = MathUtil.rotatePointY(centerX, centerZ, left, top, entity.yaw);
		corners[1].x = MathUtil.rotatePointX(centerX, centerZ, right, top, entity.yaw);
		corners[1].y = MathUtil.rotatePointY(centerX, centerZ, right, top, entity.yaw);
		corners[2].x = MathUtil.rotatePointX(centerX, centerZ, right, bottom, entity.yaw);
		corners[2].y = MathUtil.rotatePointY(centerX, centerZ, right, bottom, entity.yaw);
		corners[3].x = MathUtil.rotatePointX(centerX, centerZ, left, bottom, entity.yaw);
		corners[3].y = MathUtil.rotatePointY(centerX, centerZ, left, bottom, entity.yaw);
		return corners;
	}
	
	public void respawn(float x, float z, int heading) {
		// All poses go back to identity so no rotation from the last run carries into the new
		// heading.
		transform.identity();
		frontAxlePose.identity();
		rearAxlePose.identity();
		bodyPose.identity();
		this.yaw = 0;
		wheelRoll = 0;
		// Placed at (x, 0, z) and then turned by heading; yaw is set to match so getCorners
		// rotates the hit rectangle the same way.
		MatrixHelper.setTranslation(transform, x, 0, z);
		MatrixHelper.rotate(transform, 0, heading, 0);
		this.yaw = heading;
		bodyPose.set(transform);
		// The HUD may not exist yet, so its hints are hidden only when it does.
		if (GameScreen.hud != null) {
			GameScreen.hud.hideHandOnAccelerate();
			GameScreen.hud.hideArrow();
		}
		checkpointHit = false;
	}

	@Override
	public void update() {
		// Once the half-second timer fires it is stopped, so the start sound plays a single time
		// per car.
		if (startSoundTimer.tick()) {
			startSoundTimer.stop();
			SoundManager.playSound(EventCodes.carStartSound);
		}
		
		// integrate may undo the move and zero carSpeed, so wheels and lights follow the final
		// pose and speed.
		integrate();
		updateWheels();
		updateLights();
		// Cleared every frame so the flag reflects only this frame's test.
		checkpointHit = false;
		// No checkpoint test while |carSpeed| is 1.2 or more or no health is left.
		if (Math.abs(GameScreen.carSpeed) < 1.2f && health > 0) {
			Point2[] corners = getCorners(this);
			for (int i = 0; i < LevelLoader.trackedBodies.size(); i++) {
				RotatingModel spot = LevelLoader.trackedBodies.get(i);
				// All four rotated corners must lie inside the body's polygon; one corner outside
				// leaves the flag unset.
				if (MathUtil.isInsidePolygon(corners[0], spot.corners) && MathUtil.isInsidePolygon(corners[1], spot.corners) && MathUtil.isInsidePolygon(corners[2], spot.corners) && MathUtil.isInsidePolygon(corners[3], spot.corners)) {
					checkpointHit = true;
					// The level completes only once |carSpeed| drops below 0.05 inside the body.
					if (Math.abs(GameScreen.carSpeed) < 0.05f) {
						// Level number 100 only switches the screen state; no unlock, log or ad
						// happens for it.
						if (LevelLoader.levelNumber != 100) {
							// advanceLevel runs first, so unlocks are saved before the clear is
							// logged with its difficulty label.
							GameScreen.logLevelClear(advanceLevel(),  LevelLoader.levelNumber);
							SoundManager.stopEngineSounds();
							// Returning after showing an ad skips onLevelComplete, with
							// adReturnAction set to 2 beforehand. If no ad is cached, "middle" is
							// requested and completion goes ahead at once.
							if (!GameMain.trackingDisabled && !GameMain.menuReady) {
								GameMain.adReturnAction = 2;
								if (Interstitials.hasCached("middle")) {
									Interstitials.show("middle");
									return;
								} else if (Interstitials.hasCached("start")) {
									Interstitials.show("start");
									return;
								} else {
									Interstitials.cache("middle");
								}
							}
							GameScreen.onLevelComplete();
						} else {
							GameScreen.screenState = GameScreen.STATE_LAST_CLEARED;
						}
						// Completion or the last-cleared state ends the frame, so later bodies are
						// not tested.
						return;
					}
				}
			}
		}
	}

	@Override
	public void onEventFired(int eventCode, float param, String strParam) {}

	@Override
	public void onStep(int stepValue) {}

	/**
	 * Restores drive input from the reversed flag: reversed drives with brake, otherwise with
	 * accelerate. Also clears braking.
	 */
	public void startDriving() {
		if (reversed) {
			GameScreen.brake = true;
			GameScreen.accelerate = false;
		} else {
			GameScreen.accelerate = true;
			GameScreen.brake = false;
		}
		braking = false;
	}

	/**
	 * Clears all four drive and turn inputs and stops the acceleration sound, marking the car as
	 * braking.
	 */
	public void halt() {
		SoundManager.stopSound(EventCodes.accelerationSound);
		GameScreen.turnRight = false;
		GameScreen.turnLeft = false;
		GameScreen.brake = false;
		GameScreen.accelerate = false;
		braking = true;
	}

	public final void updateLights() {
		// Light pixmaps are drawn into the body texture every frame at the spec's pixel
		// coordinates, truncated to int. Tail lights follow brake. Head lights are on only for
		// carSpeed above 0.1, so never for negative values. Car 0 has no right tail or left head
		// light.
		Texture texture = ((TextureAttribute) model.textures[0].material.get(TextureAttribute.Diffuse)).textureDescription.texture;
		texture.draw(GameScreen.brake ? backLightOnLeft : backLightOffLeft, (int)spec.tailLightLeft[0], (int)spec.tailLightLeft[1]);
		if (backLightOnRight != null) {
			texture.draw(GameScreen.brake ? backLightOnRight : backLightOffRight, (int)spec.tailLightRight[0], (int)spec.tailLightRight[1]);
		}
		if (frontLightOnLeft != null) {
			texture.draw(GameScreen.carSpeed > 0.1f ? frontLightOnLeft : frontLightOffLeft, (int)spec.headlightLeft[0], (int)spec.headlightLeft[1]);
		}
		texture.draw(GameScreen.carSpeed > 0.1f ? frontLightOnRight : frontLightOffRight, (int)spec.headlightRight[0], (int)spec.headlightRight[1]);
	}

	public final void applyDamage() {
		// The drain is at least minDrain: with minDrain 35 and |carSpeed| 1, the 20 loses to 35.
		// The compound assignment narrows the float result to int. From 100 that leaves 65, then
		// 30, then a clamp to 0 on the third hit, which also blocks completion in update.
		health -= Math.max(minDrain, (Math.abs(GameScreen.carSpeed) * 20));
		// At zero the failure is logged with the level number and crash type 1 is set; the crash
		// camera and sounds below still run.
		if (health <= 0) {
			health = 0;
			GameScreen.logLevelFail("" + LevelLoader.levelNumber);
			GameScreen.instance.setCrashType(1);
		}
		// One band per crash: 0.7 or more is major, 0.2 or more normal, below that small.
		if (Math.abs(GameScreen.carSpeed) >= 0.7f) {
			GameScreen.chaseCamera.startAnimation(300, Math.abs(GameScreen.carSpeed) * 3);
			SoundManager.stopSound(EventCodes.accelerationSound);
			SoundManager.stopSound(EventCodes.carStartSound);
			SoundManager.playSound(EventCodes.majorCrashSound);
			SoundManager.playSound(EventCodes.idleSound);
		} else if (Math.abs(GameScreen.carSpeed) >= 0.2f) {
			GameScreen.chaseCamera.startAnimation(200, 1.4f);
			SoundManager.stopSound(EventCodes.accelerationSound);
			SoundManager.stopSound(EventCodes.carStartSound);
			SoundManager.playSound(EventCodes.normalCrashSound);
			SoundManager.playSound(EventCodes.idleSound);
		} else {
			GameScreen.chaseCamera.startAnimation(180, 0.9f);
			SoundManager.stopSound(EventCodes.accelerationSound);
			SoundManager.stopSound(EventCodes.carStartSound);
			SoundManager.playSound(EventCodes.smallCrashSound);
			SoundManager.playSound(EventCodes.idleSound);
		}
	}

	@Override
	public boolean collidesWith(Entity other) {
		return false;
	}

	public boolean collidesWithAny() {
		// Only the play-area boundary test below sets this; entity hits return true straight away.
		boolean colliding = false;
		for (int i = 0; i < EntityManager.entities.size(); i++) {
			Entity other = EntityManager.entities.get(i);
			
			switch (other.layer) {
				// Layer 202 skips the bounds pre-test and collidesWith; any corner inside the
				// other rectangle, either way round, is a hit.
				case 202: {
					Point2[] corners = getCorners(this);
					Point2[] otherCorners = getCorners(other);
					if (MathUtil.isInsidePolygon(otherCorners[0], corners) || MathUtil.isInsidePolygon(otherCorners[1], corners) || MathUtil.isInsidePolygon(otherCorners[2], corners) || MathUtil.isInsidePolygon(otherCorners[3], corners) || MathUtil.isInsidePolygon(corners[0], otherCorners) ||
							MathUtil.isInsidePolygon(corners[1], otherCorners) || MathUtil.isInsidePolygon(corners[2], otherCorners) ||
							MathUtil.isInsidePolygon(corners[3], otherCorners)) {
						GameScreen.hud.hideHand();
						return true;
					}
					break;
				}
				// Layer 211 never counts as a hit: an overlap only shows the HUD arrow at that
				// BasicCar's yaw, or hides it when yaw is -999.
				case 211: {
					Point2[] corners = getCorners(this);
					Point2[] otherCorners = getCorners(other);
					if (MathUtil.isInsidePolygon(otherCorners[0], corners) || MathUtil.isInsidePolygon(otherCorners[1], corners) || MathUtil.isInsidePolygon(otherCorners[2], corners) || MathUtil.isInsidePolygon(otherCorners[3], corners) || MathUtil.isInsidePolygon(corners[0], otherCorners) ||
							MathUtil.isInsidePolygon(corners[1], otherCorners) || MathUtil.isInsidePolygon(corners[2], otherCorners) ||
							MathUtil.isInsidePolygon(corners[3], otherCorners)) {
						float direction = ((BasicCar) other).yaw;
						if (direction == -999) {
							GameScreen.hud.hideArrow();
						} else {
							GameScreen.hud.showArrow((int) direction);
						}
					}
					break;
				}
				default:
					if (other.bounds != null) {
						// A cheap axis-aligned bounds box test comes before the rotated-corner test;
						// entities without one are ignored here.
						if (bounds.right > other.bounds.left && bounds.bottom > other.bounds.top && other.bounds.right > bounds.left && other.bounds.bottom > bounds.top) {
							// Layer 203 is cast to SwingingActor: an unfinished one is reset and
							// counts as a hit, a finished one is passed through.
							if (other.layer != 203) {
								Point2[] corners = getCorners(this);
								Point2[] otherCorners = getCorners(other);
								if (MathUtil.isInsidePolygon(otherCorners[0], corners) || MathUtil.isInsidePolygon(otherCorners[1], corners) || MathUtil.isInsidePolygon(otherCorners[2], corners) || MathUtil.isInsidePolygon(otherCorners[3], corners) || MathUtil.isInsidePolygon(corners[0], otherCorners) || MathUtil.isInsidePolygon(corners[1], otherCorners) || MathUtil.isInsidePolygon(corners[2], otherCorners) || MathUtil.isInsidePolygon(corners[3], otherCorners)) {
									// collidesWith decides the outcome: false is a crash, true
									// removes that entity and the check goes on.
									if (!other.collidesWith(this)) {
										GameScreen.hud.hideHand();
										return true;
									}
									EntityManager.entities.remove(other);
									// remove shifts later entities left by one, so stepping i back
									// keeps the next one from being skipped.
									i--;
								}
							} else {
								SwingingActor lever = (SwingingActor) other;
								if (!lever.isFinished()) {
									lever.reset();
									return true;
								}
							}
						}
					}
					break;
			}
		}
		// size[0] and size[2] serve as the X and Z extents. The centre must stay within half
		// the boundary minus half the car, e.g. 1000 and 40 give 480. This check is reached only
		// when no entity returned true.
		if (Math.abs(MatrixHelper.getTranslationZ(transform)) > GameScreen.instance.boundaryModel.size[2] / 2 - model.size[2] / 2 || Math.abs(MatrixHelper.getTranslationX(transform)) > GameScreen.instance.boundaryModel.size[0] / 2 - model.size[0] / 2) {
			colliding = true;
		}
		return colliding;
	}

	/**
	 * Only the flag changes; the drive inputs follow at the next startDriving.
	 */
	public void toggleReverse() {
		reversed = !reversed;
	}

	public String advanceLevel() {
		String res;
		// currentLevel 2 and 3 pick the expert and master counters; every other value, 0 and 1
		// included, uses novice.
		switch (GameMain.currentLevel) {
			case 2:
				// The counter grows only when the cleared level is at or past it: with 5 unlocked,
				// clearing level 5 stores 6, while replaying level 3 changes nothing.
				// Progression.updateTier then reloads the saved counts.
				if (GameMain.unlockedLevelsExpert <= LevelLoader.levelNumber) {
					GameMain.unlockedLevelsExpert++;
					Storage.write("unlockedLevelsForExpert", ("" + GameMain.unlockedLevelsExpert));
					Progression.updateTier();
				}
				res = "expert";
				break;
			case 3:
				if (GameMain.unlockedLevelsMaster <= LevelLoader.levelNumber) {
					GameMain.unlockedLevelsMaster++;
					Storage.write("unlockedLevelsForMaster", ("" + GameMain.unlockedLevelsMaster));
					Progression.updateTier();
				}
				res = "master";
				break;
			default:
				if (GameMain.unlockedLevelsNovice <= LevelLoader.levelNumber) {
					GameMain.unlockedLevelsNovice++;
					Storage.write("unlockedLevelsForNovice", ("" + GameMain.unlockedLevelsNovice));
					Progression.updateTier();
				}
				res = "novice";
		}
		difficulty = res;
		return res;
	}

	public final void integrate() {
		// Snapshot before moving, so a colliding move can be undone.
		bodyPose.set(transform);
		// Example: carSpeed 0.5 with steering 1 turns lerp(8, 2, 0.5) * 0.5 = 2.5 before
		// GameScreen.timeScale. Turning weakens as |carSpeed| grows and is zero when it is 0.
		float advanceAmount = (maxMovement * GameScreen.carSpeed) * GameScreen.timeScale;
		float rotationAmount = (MathUtil.lerp(8, 2, Math.abs(GameScreen.carSpeed)) * GameScreen.steering * GameScreen.carSpeed) * GameScreen.timeScale;
		// Movement is along the car's local -Z, so positive carSpeed moves that way.
		transform.translate(0, 0, -advanceAmount);
		MatrixHelper.rotate(transform, 0, -rotationAmount, 0);
		yaw += -rotationAmount;
		// Bounds are refitted before the collision test so the test sees the moved car.
		bounds.fitTo(this, insetX, insetY);
		// On a hit, input stops and the pose, yaw and bounds go back to their pre-move state,
		// so the car does not advance into the obstacle.
		if (collidesWithAny()) {
			applyDamage();
			GameScreen.carSpeed = 0.0f;
			GameScreen.steering = 0.0f;
			GameScreen.startCrashTimer();
			transform.set(bodyPose);
			// Adding rotationAmount back makes yaw match the restored transform again.
			yaw += rotationAmount;
			bounds.fitTo(this, insetX, insetY);
		}
	}

	public final void updateWheels() {
		frontAxlePose.set(transform);
		frontAxlePose.translate(spec.frontWheelOffsetInGame[0], spec.frontWheelOffsetInGame[1], spec.frontWheelOffsetInGame[2]);
		// Wheel roll accumulates each frame: carSpeed 1 adds 0.05 * -250 = -12.5, stored as -12
		// in the int.
		wheelRoll += maxMovement * -250 * GameScreen.carSpeed;
		wheelRoll = (int)MathUtil.normalizeAngle(wheelRoll);
		// The front axle steers by steering * -28, e.g. -28 for steering 1, before the roll is
		// applied.
		MatrixHelper.rotate(frontAxlePose, 0, GameScreen.steering * -28, 0);
		MatrixHelper.rotate(frontAxlePose, wheelRoll, 0, 0);
		// The rear axle gets roll only, no steering.
		rearAxlePose.set(transform);
		rearAxlePose.translate(spec.rearWheelOffsetInGame[0], spec.rearWheelOffsetInGame[1], spec.rearWheelOffsetInGame[2]);
		MatrixHelper.rotate(rearAxlePose, wheelRoll,0, 0);
	}

	@Override
	public void draw(SceneHolder sceneHolder) {
		// Body first, then one wheel at each axle pose and a second one offset from it.
		drawPart(sceneHolder, renderable, model, transform);
		wheelPose.set(frontAxlePose);
		drawPart(sceneHolder, rearLeftWheel, wheelModel, wheelPose);
		// With a and b from translateFrontAxisInGame the offset is (a * cos(yaw), 0, -(b *
		// sin(yaw))); at yaw 0 it is (a, 0, 0).
		MatrixHelper.translate(wheelPose, spec.translateFrontAxisInGame[0] * MathUtil.cosDegrees(yaw), 0, -(spec.translateFrontAxisInGame[1] * MathUtil.sinDegrees(yaw)));
		drawPart(sceneHolder, frontLeftWheel, wheelModel, wheelPose);
		// Reset from the rear axle so the front offset does not carry over.
		wheelPose.set(rearAxlePose);
		drawPart(sceneHolder, frontRightWheel, wheelModel, wheelPose);
		MatrixHelper.translate(wheelPose, spec.translateRearAxisInGame[0] * MathUtil.cosDegrees(yaw), 0, -(spec.translateRearAxisInGame[1] * MathUtil.sinDegrees(yaw)));
		drawPart(sceneHolder, rearRightWheel, wheelModel, wheelPose);
	}

	/**
	 * Shared by body and wheels: copies the pose, first material and mesh into the node, then
	 * renders it.
	 */
	public final void drawPart(SceneHolder sceneHolder, Renderable node, SpriteModel model, Transform pose) {
		node.worldTransform.set(pose.getMatrix());
		node.material = model.textures[0].material;
		node.meshPart.set(model.mesh);
		sceneHolder.scene.render(node);
	}
}
