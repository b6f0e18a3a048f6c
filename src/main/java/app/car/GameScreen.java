package app.car;

import app.game.AnalyticsConfig;
import app.game.PlatformService;
import app.game.Registry;
import app.game.SceneHolder;
import app.game.Sprite;
import app.game.Transform;
import app.store.EntityManager;
import app.store.GameManager;
import app.store.MathUtil;
import app.store.Screen;
import app.store.Vector3;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import cubemap.EnvironmentCubemap;

/**
 * The gameplay screen (view 304): loads a level, drives the player car with the HUD, keys and
 * pads, and ends in a cleared or failed level. The statics are what the car, the HUD, the chase
 * camera, the level loader and the input mappers share.
 */
public class GameScreen extends Screen {
	public static final int STATE_DRIVING = 101;
	public static final int STATE_CLEARED = 103;
	public static final int STATE_FAILED = 104;
	public static final int STATE_LAST_CLEARED = 108;
	/** The wheel's turn, in degrees either way, that gives full steering. */
	public static final int MAX_STEER = 180;

	public static GameScreen instance;
	public static int screenState;
	/** Signed car speed: forward above 0, reverse below. */
	public static float carSpeed;
	/** Steering input from -1 (left) to 1 (right). */
	public static float steering;
	/** Frame-time factor; 1 at the fixed 16 ms tick. */
	public static float timeScale = 1;
	public static boolean accelerate;
	public static boolean brake;
	public static boolean turnLeft;
	public static boolean turnRight;
	public static boolean dragging;
	public static boolean steerHeld;
	public static SpawnPoint spawnPoint = new SpawnPoint();
	/** The HUD. */
	public static DriveHud hud;
	/** The chase camera. */
	public static CarTurntable chaseCamera;
	/** The player car. */
	public static PlayerCar playerCar;
	public static int crashTicks;

	public SpriteModel groundModel;
	public SpriteModel boundaryModel;
	public int loadProgress;
	public int loadTotal = 100;
	public int crashType;
	public boolean paused;
	public EntityManager entityManager;
	public SceneHolder holder;
	public EnvironmentCubemap sky;
	public Renderable groundNode;
	public Renderable boundaryNode;
	public Transform groundPose;
	public int acceleratePointer = -1;
	public int brakePointer = -1;
	public int steerPointer = -1;
	public float steerTouchAngle;
	public Vector3 firstButtonPos;
	public Vector3 menuButtonPos;
	public int buttonWidth = 110;
	public int buttonHeight = 40;

	/** Where map code 32 puts the car. */
	public static class SpawnPoint {
		public float x;
		public float z;
		public int heading;

		public void set(float x, float z, int heading) {
			this.x = x;
			this.z = z;
			this.heading = heading;
		}
	}

	/**
	 * The player car must exist before the level loads, since loadLevel starts its start sound timer;
	 * the HUD and camera must exist before it, since clearState resets them.
	 */
	public GameScreen() {
		instance = this;
		layer = 304;
		hud = new DriveHud();
		chaseCamera = new CarTurntable();
		chaseCamera.camera.near = 0.1f;
		chaseCamera.camera.far = 300f;
		entityManager = new EntityManager();
		playerCar = new PlayerCar();
		groundModel = new SpriteModel("/models/ground/", null, null, null, null, null, false, false);
		boundaryModel = new SpriteModel("/models/boundary/", null, null, null, null, null, false, false);
		groundPose = new Transform();
		groundPose.translate(0, -groundModel.size[1] / 2, 0);
		groundNode = new Renderable();
		boundaryNode = new Renderable();
		PlatformService.configureShaders();
		holder = new SceneHolder();
		holder.scene = app.game.GameMain.instance.scene;
		try {
			sky = new EnvironmentCubemap(Gdx.files.internal("images/gameplay/sky/right.png"), Gdx.files.internal("images/gameplay/sky/left.png"), Gdx.files.internal("images/gameplay/sky/top.png"), Gdx.files.internal("images/gameplay/sky/bottom.png"), Gdx.files.internal("images/gameplay/sky/front.png"), Gdx.files.internal("images/gameplay/sky/back.png"));
		} catch (Exception ex) {
			// Without a working cube map shader the scene is drawn on a plain clear colour.
			ex.printStackTrace();
		}
		firstButtonPos = new Vector3(GameManager.screenWidth / 2 - buttonWidth - 10, GameManager.screenHeight * 55 / 100);
		menuButtonPos = new Vector3(GameManager.screenWidth / 2 + 10, GameManager.screenHeight * 55 / 100);
		SoundManager.loadSounds();
		LevelLoader.loadLevel();
		playerCar.respawn(spawnPoint.x, spawnPoint.z, spawnPoint.heading);
		chaseCamera.updateAngles();
		// Hints: the hand starts on the accelerator in a first-launch level 1.
		if (GameMain.firstLaunch && LevelLoader.levelNumber == 1) {
			hud.showHandOnAccelerate();
		}
		crashType = 0;
		crashTicks = 0;
		screenState = STATE_DRIVING;
	}

	public static String modeName() {
		switch (MainMenuScreen.lastMode) {
			case 2:
				return "expert";
			case 3:
				return "master";
		}
		return "novice";
	}

	public static void logLevelStart(String mode, int level) {
		logLevel("level_start", mode, "" + level);
	}

	public static void logLevelClear(String difficulty, int level) {
		logLevel("level_clear", difficulty, "" + level);
	}

	public static void logLevelFail(String level) {
		logLevel("level_fail", modeName(), level);
	}

	static void logLevel(String event, String mode, String level) {
		Registry<Object, Object> params = new Registry<Object, Object>();
		params.put("mode", mode);
		params.put("level", level);
		AnalyticsConfig.addVariant(params);
		AnalyticsConfig.logEvent(event, params);
	}

	/**
	 * The level is cleared and its progress already saved (PlayerCar.advanceLevel); the screen
	 * stops the car and offers the next level or the menu.
	 */
	public static void onLevelComplete() {
		if (instance == null) {
			return;
		}
		instance.stopDriving();
		screenState = STATE_CLEARED;
		SoundManager.playSound(EventCodes.levelClearSound);
	}

	/**
	 * A crash stops the car for half a second; a failed level stays failed. The state stays 101,
	 * so the input mappers go on sending drive keys (and their releases) meanwhile.
	 */
	public static void startCrashTimer() {
		if (screenState == STATE_DRIVING) {
			crashTicks = 30;
		}
	}

	/** Type 1: the crash drained the car's health; the level is failed and can be retried. */
	public void setCrashType(int type) {
		crashType = type;
		if (type == 1) {
			stopDriving();
			screenState = STATE_FAILED;
			SoundManager.playSound(EventCodes.levelFailSound);
		}
	}

	/** Play goes on after an ad shown during the level. */
	public void startMiddleStage() {
		onResume();
	}

	public final void stopDriving() {
		accelerate = false;
		brake = false;
		turnLeft = false;
		turnRight = false;
		steerHeld = false;
		dragging = false;
		carSpeed = 0;
		steering = 0;
		acceleratePointer = -1;
		brakePointer = -1;
		steerPointer = -1;
		SoundManager.stopEngineSounds();
	}

	/** Starts the next level after a clear, or the same one again after a fail. */
	public final void playLevel(int level) {
		LevelLoader.levelNumber = level;
		logLevelStart(modeName(), level);
		GameMain.switchView(304);
	}

	public final void pressFirstButton() {
		if (screenState == STATE_FAILED) {
			playLevel(LevelLoader.levelNumber);
		} else if (screenState == STATE_CLEARED && LevelLoader.levelNumber < 100) {
			playLevel(LevelLoader.levelNumber + 1);
		} else {
			onBack();
		}
	}

	/** Per-frame update. */
	@Override
	public void onUpdate() {
		if (paused) {
			return;
		}
		if (screenState == STATE_DRIVING) {
			if (turnLeft) {
				hud.steerAngle = Math.max(hud.steerAngle - 8, -MAX_STEER);
			}
			if (turnRight) {
				hud.steerAngle = Math.min(hud.steerAngle + 8, MAX_STEER);
			}
			steerHeld = turnLeft || turnRight;
			steering = hud.steerAngle / (float) MAX_STEER;
			if (crashTicks > 0) {
				carSpeed = 0;
				crashTicks--;
			} else if (accelerate) {
				carSpeed = MathUtil.lerp(carSpeed, GameMain.maxAcceleration, 0.02f * timeScale);
			} else if (brake) {
				carSpeed = MathUtil.lerp(carSpeed, -GameMain.maxAcceleration, 0.02f * timeScale);
			} else if (playerCar.braking) {
				carSpeed = MathUtil.lerp(carSpeed, 0, 0.15f * timeScale);
			} else {
				carSpeed = MathUtil.lerp(carSpeed, 0, 0.04f * timeScale);
			}
			if (!accelerate && !brake && Math.abs(carSpeed) < 0.01f) {
				carSpeed = 0;
			}
			if (crashTicks == 0) {
				SoundManager.playSound(EventCodes.idleSound);
				if (accelerate || brake) {
					SoundManager.playSound(EventCodes.accelerationSound);
				}
			}
			playerCar.update();
		}
		entityManager.updateAll();
		chaseCamera.update();
		hud.update();
	}

	/** 3D pass: sky, ground, boundary, level entities and the car. */
	@Override
	public void onRender(PolygonSpriteBatch canvas, float delta) {
		canvas.end();
		try {
			PerspectiveCamera view = chaseCamera.camera;
			view.position.set(0, 0, 0);
			view.direction.set(0, 0, -1);
			view.up.set(0, 1, 0);
			view.transform(CarTurntable.transform.getMatrix());
			view.update();
			Gdx.gl.glClearColor(0.55f, 0.75f, 0.95f, 1f);
			// 16640 = colour and depth buffer bits
			Gdx.gl.glClear(16640);
			if (sky != null) {
				sky.render(view);
			}
			holder.scene.begin(view);
			try {
				drawModel(groundNode, groundModel, groundPose);
				drawModel(boundaryNode, boundaryModel, groundPose);
				entityManager.drawAll(holder);
				playerCar.draw(holder);
			} finally {
				holder.scene.end();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		canvas.begin();
	}

	public final void drawModel(Renderable node, SpriteModel model, Transform pose) {
		node.worldTransform.set(pose.getMatrix());
		node.material = model.textures[0].material;
		node.meshPart.set(model.mesh);
		holder.scene.render(node);
	}

	/** 2D pass: the HUD, then the cleared or failed panel. */
	@Override
	public void onPaint(PolygonSpriteBatch g) {
		// DriveHud.draw draws every control but the gear lever, which sits on its box here.
		Sprite.drawAt(g, hud.gearBox, hud.gearBoxPos.x, hud.gearBoxPos.y);
		Sprite.drawAt(g, hud.gearLever, hud.gearLeverDrawPos.x, hud.gearLeverDrawPos.y);
		if (GameMain.firstLaunch && LevelLoader.levelNumber == 1 && DriveHud.showGearTip) {
			Sprite.drawAt(g, hud.shiftGearTipIcon, hud.gearBoxPos.x - hud.shiftGearTipIcon.getWidth(), hud.gearBoxPos.y + hud.gearBox.getHeight() / 2 - hud.shiftGearTipIcon.getHeight() / 2);
		}
		hud.draw(g);
		if (screenState == STATE_CLEARED || screenState == STATE_FAILED || screenState == STATE_LAST_CLEARED) {
			Sprite.drawPixel(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 150);
			String title = screenState == STATE_FAILED ? "Level Failed" : "Level " + LevelLoader.levelNumber + " Cleared";
			GameMain.contentFont.drawText(title, g, GameManager.screenWidth / 2 - GameMain.contentFont.measureWidth(title) * 1.5f / 2, GameManager.screenHeight * 30 / 100, 1.5f);
			String first = screenState == STATE_FAILED ? "Retry" : screenState == STATE_CLEARED && LevelLoader.levelNumber < 100 ? "Next" : "Menu";
			drawButton(g, first, firstButtonPos);
			drawButton(g, "Menu", menuButtonPos);
		}
	}

	public final void drawButton(PolygonSpriteBatch g, String text, Vector3 pos) {
		Sprite.drawPixel(g, pos.x, pos.y, buttonWidth, buttonHeight, 40, 120, 200, 255);
		GameMain.contentFont.drawText(text, g, pos.x + buttonWidth / 2 - GameMain.contentFont.measureWidth(text) / 2, pos.y + buttonHeight / 2 - GameMain.contentFont.getLineHeight() / 2);
	}

	public static boolean inside(Vector3 pos, float w, float h, int x, int y) {
		return x >= pos.x && x < pos.x + w && y >= pos.y && y < pos.y + h;
	}

	@Override
	public void onPointerDown(int pointer, int x, int y) {
		if (screenState == STATE_CLEARED || screenState == STATE_FAILED || screenState == STATE_LAST_CLEARED) {
			if (inside(firstButtonPos, buttonWidth, buttonHeight, x, y)) {
				pressFirstButton();
			} else if (inside(menuButtonPos, buttonWidth, buttonHeight, x, y)) {
				onBack();
			}
			return;
		}
		if (screenState != STATE_DRIVING) {
			return;
		}
		if (inside(hud.acceleratePedalPos, hud.acceleratePedal.getWidth(), hud.acceleratePedal.getHeight(), x, y)) {
			acceleratePointer = pointer;
			pressAccelerate();
		} else if (inside(hud.brakePedalPos, hud.brakePedal.getWidth(), hud.brakePedal.getHeight(), x, y)) {
			brakePointer = pointer;
			pressBrake();
		} else if (inside(hud.gearBoxPos, hud.gearBox.getWidth(), hud.gearBox.getHeight(), x, y)) {
			shiftGear();
		} else if (inside(hud.cameraPos, hud.cameraIcon.getWidth(), hud.cameraIcon.getHeight(), x, y)) {
			changeCamera();
		} else if (inside(hud.steerPos, hud.steerWheelWidth, hud.steerWheelHeight, x, y)) {
			steerPointer = pointer;
			dragging = true;
			DriveHud.showSteerTip = false;
			steerTouchAngle = MathUtil.angleDegrees(x - (hud.steerPos.x + hud.steerWheelWidth / 2), y - (hud.steerPos.y + hud.steerWheelHeight / 2));
		}
	}

	/** Turning the wheel clockwise on screen steers right. */
	@Override
	public void onPointerDrag(int pointer, int x, int y) {
		if (dragging && pointer == steerPointer) {
			float angle = MathUtil.angleDegrees(x - (hud.steerPos.x + hud.steerWheelWidth / 2), y - (hud.steerPos.y + hud.steerWheelHeight / 2));
			float delta = MathUtil.normalizeAngle(angle - steerTouchAngle + 180) - 180;
			steerTouchAngle = angle;
			hud.steerAngle = (int) MathUtil.clamp(-MAX_STEER, MAX_STEER, hud.steerAngle + delta);
		}
	}

	@Override
	public void onPointerUp(int pointer, int x, int y) {
		if (pointer == acceleratePointer) {
			acceleratePointer = -1;
			releaseAccelerate();
		}
		if (pointer == brakePointer) {
			brakePointer = -1;
			playerCar.braking = false;
		}
		if (pointer == steerPointer) {
			steerPointer = -1;
			dragging = false;
		}
	}

	/** The accelerator drives in the lever's direction: forward, or backward in reverse. */
	public final void pressAccelerate() {
		DriveHud.showAccelerateTip = false;
		if (hud.isHandOnAccelerate()) {
			hud.hideHandOnAccelerate();
		}
		playerCar.startDriving();
	}

	public final void releaseAccelerate() {
		accelerate = false;
		brake = false;
		SoundManager.stopSound(EventCodes.accelerationSound);
	}

	public final void pressBrake() {
		DriveHud.showBrakeTip = false;
		if (hud.isHandOnBrake()) {
			hud.hideHandOnBrake();
		}
		if (Math.abs(carSpeed) >= 0.7f) {
			SoundManager.playSound(EventCodes.brakeSound);
		} else if (Math.abs(carSpeed) >= 0.2f) {
			SoundManager.playSound(EventCodes.smallBrakeSound);
		} else if (Math.abs(carSpeed) > 0.05f) {
			SoundManager.playSound(EventCodes.tinyBrakeSound);
		}
		playerCar.halt();
	}

	public final void shiftGear() {
		DriveHud.showGearTip = false;
		playerCar.toggleReverse();
		hud.moveGearLever(PlayerCar.reversed);
		SoundManager.playSound(EventCodes.gearSound);
		if (accelerate || brake) {
			playerCar.startDriving();
		}
	}

	/** Each press turns the chase camera a quarter round the car. */
	public final void changeCamera() {
		DriveHud.showCameraTip = false;
		chaseCamera.yawOffset = (chaseCamera.yawOffset + 90) % 360;
		SoundManager.playSound(EventCodes.cameraSound);
	}

	/**
	 * Engine codes: 153/114 accelerator, 151/115 brake, 116/150 left, 117/152 right, 125/126
	 * gear, 158 camera; once the level has ended, releasing 122 (Enter, select) presses the panel's
	 * first button (on release, so the engine's press at the focus cursor stays on this screen).
	 */
	@Override
	public void onKeyDown(int key) {
		if (screenState != STATE_DRIVING) {
			return;
		}
		switch (key) {
			case 153:
			case 114:
				pressAccelerate();
				break;
			case 151:
			case 115:
				pressBrake();
				break;
			case 116:
			case 150:
				DriveHud.showSteerTip = false;
				turnLeft = true;
				break;
			case 117:
			case 152:
				DriveHud.showSteerTip = false;
				turnRight = true;
				break;
			case 125:
			case 126:
				shiftGear();
				break;
			case 158:
				changeCamera();
				break;
		}
	}

	@Override
	public void onKeyUp(int key) {
		if (screenState == STATE_CLEARED || screenState == STATE_FAILED || screenState == STATE_LAST_CLEARED) {
			if (key == 122) {
				pressFirstButton();
			}
			return;
		}
		switch (key) {
			case 153:
			case 114:
				releaseAccelerate();
				break;
			case 151:
			case 115:
				playerCar.braking = false;
				break;
			case 116:
			case 150:
				turnLeft = false;
				break;
			case 117:
			case 152:
				turnRight = false;
				break;
		}
	}

	/** Back leaves the level for the menu; switchView shows an ad first where its rules say. */
	@Override
	public void onBack() {
		GameMain.playBackSound();
		GameMain.switchView(302);
	}

	/** OS pause: play stops with its sounds and music. */
	@Override
	public void onPause() {
		paused = true;
		if (screenState == STATE_DRIVING) {
			stopDriving();
		}
		SoundManager.stopEngineSounds();
		GameMain.pauseGameplayMusic();
	}

	@Override
	public void onResume() {
		paused = false;
		if (GameMain.gameplayMusic != null) {
			GameMain.gameplayMusic.resumeIfPlaying();
		}
	}

	/** Teardown: the models go with EffectManager in switchView. */
	@Override
	public void onDispose() {
		SoundManager.releaseSounds();
		hud.release();
		if (sky != null) {
			sky.dispose();
			sky = null;
		}
	}

	@Override
	public void refreshFocusTargets() {
	}

	@Override
	public void onDialogResult(int result, int dialogId) {
	}
}
