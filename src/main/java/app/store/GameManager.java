package app.store;

import app.audio.CarSoundPlayer;
import app.game.GameMain;
import app.game.Log;
import app.game.PlatformService;
import app.game.Sprite;
import app.game.Storage;
import app.game.TextureCache;
import app.store.dynamic.DynamicIapManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Static hub for the active screen. Input goes to the topmost child, or to the root when it has no
 * children.
 */
public class GameManager {
	
	public static boolean renderEnabled = true;
	public static boolean debugMode = false;
	public static boolean touchInput = true;
	
	/** The global screen width (in pixels) */
	public static int screenWidth;
	/** The global screen height (in pixels) */
	public static int screenHeight;
	public static boolean nativeTouch;
	public static int touchMode;

	public static CameraRig cameraRig;

	public static boolean paused;
	/**
	 * The current canvas
	 */
	public static Screen currentScreen;
	public static int selectedIndex;
	public static boolean uuidReady;
	public static String keyBuffer = "";
	public static String uuid;
	public static Vec2 cursor;
	public static boolean cursorVisible;
	public Vec2 cursorPosition = new Vec2(0, 0);
	/**
	 * The instance of the manager
	 */
	public static GameManager instance;
	
	/**
	 * The time when the last rendering occurred
	 */
	public long lastFrameTime = Long.MAX_VALUE;

	public Sprite backgroundImage;
	public int animationTick;
	public BitmapFont defaultFont;

	public GameManager() {
		/*
		 * Initialize service if needed
		 */
		PlatformService.dispose();
		float[] values = PlatformService.getGravity();
		// This can only set renderEnabled to true, never clear it. It requires at least three
		// values.
		if (!(values[0] == 0 && values[1] == 0 && values[2] == 0)) {
			renderEnabled = true;
		}
		// Set before anything else, because setCursorPosition reaches the cursor through instance.
		instance = this;
		cursor = cursorPosition;
 		screenWidth = GameMain.instance.getDesignWidth();
		screenHeight = GameMain.instance.getDesignHeight();
		

		touchMode = CarSoundPlayer.maxSoundCount();
		nativeTouch = PlatformService.isSupported();
		// A stored UUID marks it ready, which stops key input from being collected.
		loadUuid();
		cameraRig = new CameraRig(GameMain.instance.canvas);
		animationTick = 0;
		defaultFont = new BitmapFont("images/fonts/fontContent");
		selectedIndex = -1;
	}

	public static void computeUuid() {
		// Signs the collected input and stores it under "UUID", so loadUuid finds it on the next
		// start.
		uuid = PlatformService.signString(keyBuffer);
		uuidReady = true;
		Storage.write("UUID", uuid);
	}

	public static void reset() {
		instance = null;
		screenWidth = GameMain.instance.getDesignWidth();
		screenHeight = GameMain.instance.getDesignHeight();
		nativeTouch = false;
		touchMode = 1;
		cameraRig = null;
		currentScreen = null;
		uuidReady = false;
		keyBuffer = "";
		uuid = null;
	}

	/**
	 * Invoke canvas pause
	 */
	public static void pause() {
		// Only the last child is paused. The root is paused only when it has no children.
		try {
			if (currentScreen != null) {
				if (currentScreen.getChildren().size() > 0) {
					currentScreen.getChildren().get(
							currentScreen.getChildren().size() - 1).onPause();
				} else {
					currentScreen.onPause();
				}
			} else {
				Log.log("Game.pause:->currentCanvas null", (short) 1);
			}
		} catch (Exception ex) {
			Log.logException("GAME_MANAGER_PAUSE", ex);
			PlatformService.logError("GAME_MANAGER_PAUSE", ex);
		}
	}

	/**
	 * On pointer release inform object above in the stack first
	 * 
	 * @param x
	 *            = pointer coord
	 * @param y
	 *            = pointer coord
	 */
	public void pointerReleased(int type, int x, int y) {
		try {
			if (currentScreen != null) {
				if (currentScreen.getChildren().size() > 0) {
					currentScreen.getChildren().get(
							currentScreen.getChildren().size() - 1)
							.onPointerUp(type, x, y);
				} else {
					currentScreen.onPointerUp(type, x, y);
				}
			} else {
				Log.log("Game.pointerReleased:->currentCanvas null", (short) 1);
			}
		} catch (Exception ex) {
			Log.logException("GAME_MANAGER_POINTER_RELEASED", ex);
			PlatformService.logError("GAME_MANAGER_POINTER_RELEASED", ex);
		}

	}

	public void resume() {
		// The flush runs before the screen's onResume is called.
		TextureCache.flush();
		try {
			if (currentScreen != null) {
				if (currentScreen.getChildren().size() > 0) {
					currentScreen.getChildren().get(
							currentScreen.getChildren().size() - 1).onResume();
				} else {
					currentScreen.onResume();
				}
			} else {
				Log.log("Game.resume:->currentCanvas null", (short) 1);
			}
		} catch (Exception ex) {
			Log.logException("GAME_MANAGER_RESUME", ex);
			PlatformService.logError("GAME_MANAGER_RESUME", ex);
		}

	}

	public final void loadUuid() {
		uuid = Storage.read("UUID");
		uuidReady = (uuid != null);
	}

	public void init() {
		// Settings must load first because isIAPDone is read on the next line.
		app.car.GameMain.loadSettings();
		if (!app.car.GameMain.isIAPDone) {
			PromoAnimationClient.init();
		}
		DynamicIapManager.reset();
		DialogResources.initAssets();
		app.car.GameMain.startGame();
		GameMain.instance.openStore();
	
	}

	/**
	 * Iterate to all screens, and request update
	 */
	public void update() {
		try {
			AutoAim.update();

			if (currentScreen != null) {
				// Children run from the top down. The root runs only if no children remain after
				// that pass.
				for (int i = currentScreen.getChildren().size() - 1; i >= 0; i--) {
					currentScreen.getChildren().get(i).restoreOrUpdate();
				}

				if (currentScreen.getChildren().size() <= 0) {
					currentScreen.restoreOrUpdate();
				}
			} else {
				Log.log("Game.update:->currentCanvas null", (short) 1);
			}
		} catch (Exception ex) {
			Log.logException("GAME_MANAGER_UPDATE", ex);
			PlatformService.logError("GAME_MANAGER_UPDATE", ex);
		}
	
	}

	public static void setCursorPosition(float cursorX, float cursorY) {
		// Throws if no GameManager has been constructed yet.
		instance.cursorPosition.x = (int) cursorX;
		instance.cursorPosition.y = (int) cursorY;
	}

	public void paint(PolygonSpriteBatch g, float deltaTime) {
		try {

			if (currentScreen != null) {
				// The root renders first, then children in list order, so the last child, which
				// receives input, draws on top.
				currentScreen.onRender(g, deltaTime);
				for (int i = 0; i < currentScreen.getChildren().size(); i++)
					currentScreen.getChildren().get(i).onRender(g, deltaTime);
			} else {
				Log.log("Game.paint:->currentCanvas null", (short) 1);
				Sprite.clearColor(Rgba.BLACK);
				Sprite.clearScreen();
				String wait = "Please wait";
				Sprite.drawTextAt(g, wait, GameManager.screenWidth / 2
						- Sprite.getStringWidth(wait) / 2,
						GameManager.screenHeight / 2);
			}
		} catch (Exception ex) {
			Log.logException("GAME_MANAGER_PAINT", ex);
			PlatformService.logError("GAME_MANAGER_PAINT", ex);
		}

	}

	/**
	 * User of choose to back to prev screen
	 */
	public void onBackKey() {
		try {
			if (currentScreen != null) {
				if (currentScreen.getChildren().size() > 0) {
					currentScreen.getChildren().get(
							currentScreen.getChildren().size() - 1).onBack();
				} else {
					currentScreen.onBack();
				}
			} else {
				Log.log("Game.onBackKey:->currentCanvas null", (short) 1);
			}
		} catch (Exception ex) {
			Log.logException("GAME_MANAGER_BACK_KEY", ex);
			PlatformService.logError("GAME_MANAGER_BACK_KEY", ex);
		}

	}

	/**
	 * When user input some key/pointer
	 * 
	 * @param result
	 * @param dialogId
	 */
	public void onSelection(int result, int dialogId) {
		try {
			if (currentScreen != null) {
				// Goes to the root screen only, never to its children.
				currentScreen.onDialogResult(result, dialogId);
			} else {
				Log.info("Game.onBackKey:->currentCanvas null");
			}
		} catch (Exception ex) {
			Log.logException("GAME_MANAGER_USER_SELECTION", ex);
			PlatformService.logError("GAME_MANAGER_USER_SELECTION", ex);
		}
	}

	public void paintGui(PolygonSpriteBatch g) {
		try {
			if (currentScreen != null) {
				// Updated only while a screen exists. Before the first such frame it stays
				// Long.MAX_VALUE.
				lastFrameTime = PlatformService.now();
				currentScreen.onPaint(g);
				for (int i = 0; i < currentScreen.getChildren().size(); i++) {

					currentScreen.getChildren().get(i).onPaint(g);
				}
				// Overlay failures are caught here so they do not skip the rest of this frame's
				// bookkeeping.
				try {
					DynamicIapManager.paintAll(g);
					AutoAim.drawTarget(g);
					if (PromoAnimationClient.instance != null) {
						PromoAnimationClient.instance.render(g);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else {
				Log.log("Game.paintGUI:->currentCanvas null", (short) 1);
				Sprite.drawAtPixel(g, backgroundImage, 0, 0);
				animationTick++;
				// The tick wraps at 120, so tick / 30 stays between 0 and 3.
				if (animationTick / 30 > 3)
					animationTick = 0;
				StringBuilder dots = new StringBuilder();
				for (int i = 0; i < animationTick / 30; i++) {
					dots = dots.append(".");
				}
			}
		} catch (Exception ex) {
			Log.logException("GAME_MANAGER_PAINT_GUI", ex);
			PlatformService.logError("GAME_MANAGER_PAINT_GUI", ex);
		}
	}

	/**
	 * User released a key, pass that to the screen
	 * 
	 * @param keyCode
	 */
	public void keyReleased(int keyCode) {
		try {
			if (currentScreen != null) {
				if (currentScreen.getChildren().size() > 0) {
					currentScreen.getChildren().get(
							currentScreen.getChildren().size() - 1).onKeyUp(
							keyCode);
				} else {
					currentScreen.onKeyUp(keyCode);
				}
			} else {
				Log.log("Game.keyReleased:->currentCanvas null", (short) 1);
			}
			AutoAim.onDirectionKey(keyCode);
			switch (keyCode) {
			// Keys 108 and 122 also act as a pointer release at cursorPosition.
			case 108:
			case 122:
				pointerReleased(0,
						(int) cursorPosition.x,
						(int) cursorPosition.y);
				break;
			default:
				break;
			}

		} catch (Exception ex) {
			Log.logException("GAME_MANAGER_KEY_RELEASED", ex);
			PlatformService.logError("GAME_MANAGER_KEY_RELEASED", ex);
		}
	}

	/**
	 * Propagate the pointer pressed event to scene
	 * 
	 * @param x
	 *            , y
	 */
	public void pointerPressed(int type, int x, int y) {
		try {
			// Overlays get the touch first. A consumed touch never reaches screens or the key
			// buffer.
			if (PromoAnimationClient.instance != null
					&& PromoAnimationClient.instance.onTouch(x, y)) {
				return;
			}
			if (DynamicIapManager.handleClick(x, y)) {
				return;
			}

			if (currentScreen != null) {
				if (currentScreen.getChildren().size() > 0) {
					currentScreen.getChildren().get(
							currentScreen.getChildren().size() - 1)
							.onPointerDown(type, x, y);
				} else {
					currentScreen.onPointerDown(type,
							x, y);
				}
			} else {
				Log.log("Game.pointerPressed:->currentCanvas null", (short) 1);
			}

			appendKeyInput(x, y);
		} catch (Exception ex) {
			Log
					.logException(
							"GAME_MANAGER_POINTER_PRESSED",
							ex);
			PlatformService.logError("GAME_MANAGER_POINTER_PRESSED",
					ex);
		}

	}

	/**
	 * User pressed a key, pass that to the screen
	 * 
	 * @param keyCode
	 */
	public void keyPressed(int keyCode) {
		try {
			if (currentScreen != null) {
				if (currentScreen.getChildren().size() > 0) {
					currentScreen.getChildren().get(
							currentScreen.getChildren().size() - 1)
							.onKeyDown(keyCode);
				} else {
					currentScreen.onKeyDown(keyCode);
				}
			}

			AutoAim.ignoreKey(keyCode);
			switch (keyCode) {
			// Keys 108 and 122 press at the cursor. Keys 123 and 124 act as back.
			case 108:
			case 122:
				pointerPressed(0,
						(int) cursorPosition.x,
						(int) cursorPosition.y);

				break;
			case 123:
			case 124:
				onBackKey();
				break;
			default:
				break;
			}

			appendKeyInput(keyCode, keyCode);
		} catch (Exception ex) {
			Log.logException("GAME_MANAGER_KEY_PRESSED", ex);
			PlatformService.logError("GAME_MANAGER_KEY_PRESSED", ex);
		}

	}

	/**
	 * Propagate the pointer drag to the scene
	 * 
	 * @param x
	 *            , y
	 */
	public void pointerDragged(int type, int x, int y) {
		try {
			if (currentScreen != null) {
				currentScreen.onPointerDrag(type, x, y);
			} else {
				Log.log("Game.pointerDragged:->currentCanvas null", (short) 1);
			}

		} catch (Exception ex) {
			Log.logException("GAME_MANAGER_POINTER_DRAGGED", ex);
			PlatformService.logError("GAME_MANAGER_POINTER_DRAGGED", ex);
		}

	}

	/**
	 * Appends decimal digits until more than 13 characters exist. For example, three presses at
	 * (120, 45) add 5 characters each, and the third press (15 characters) triggers computeUuid.
	 */
	public final void appendKeyInput(int first, int second) {
		if (!uuidReady) {
			keyBuffer = keyBuffer + first + second;
		}
		// uuidReady is checked again because computeUuid sets it once the buffer is long enough.
		if (!uuidReady && keyBuffer.length() > 13) {
			computeUuid();
		}
	}
}
