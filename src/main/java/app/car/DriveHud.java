/*
 * Lays out and draws the driving controls overlay: pedals, gearbox and lever, camera icon,
 * steering wheel, health meter, direction arrow, first-launch tip icons and the level label. The
 * constructor loads every sprite and works out screen positions from GameManager's screen size.
 * Each frame, update() eases the gear lever and the steering wheel back toward rest and advances
 * the pointing-hand animation. draw() then renders everything from that state, from GameScreen's
 * input flags and from PlayerCar. The show and hide methods switch the hand and arrow on or off,
 * and release() nulls resources, so it must be the last call.
 */
package app.car;

import app.game.Sprite;
import app.game.Storage;
import app.store.GameManager;
import app.store.MathUtil;
import app.store.Vector3;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class DriveHud {
   /**
    * Steering wheel angle in degrees. When the wheel is not dragged or held, update() pulls it
    * toward 0. The int cast truncates, so it reaches 0: for example 10 → 8.8 → 8, and 1 → 0.88 →
    * 0.
    */
   public int steerAngle;
   /**
    * Static, so they are shared by every instance, and each constructor call sets them back to
    * true. draw() shows the steer, brake, accelerate and camera tips only while their flag is
    * true.
    */
   public static Boolean showSteerTip;
   public static Boolean showBrakeTip;
   public static Boolean showAccelerateTip;
   public static Boolean showCameraTip;
   public static Boolean showGearTip;
   public static Boolean showSecondaryTip;
   public Sprite acceleratePedal;
   public Sprite brakePedal;
   public Sprite acceleratePedalPressed;
   public Sprite brakePedalPressed;
   public Sprite gearLever;
   public Sprite gearBox;
   public Sprite handIcon;
   public Sprite cameraIcon;
   public Sprite arrowRotate;
   public Sprite arrowStraight;
   public Sprite steerWheel;
   public Sprite shiftGearTipIcon;
   public Sprite cameraTipIcon;
   public Sprite accelerateTipIcon;
   public Sprite brakeTipIcon;
   public Sprite steerTipIcon;
   /**
    * Meter size in pixels. A full bar, with meterLevel at 100, fills all barWidth pixels.
    */
   public static int barWidth = 100;
   public static int barHeight = 10;
   /**
    * Displayed health, which trails PlayerCar.health. It starts at 0, so the bar grows from empty
    * over the first frames.
    */
   public float meterLevel;
   /**
    * Target position for the lever. moveGearLever() changes only its y, and update() eases
    * gearLeverDrawPos.y toward it.
    */
   public Vector3 gearLeverRestPos;
   public Vector3 gearLeverDrawPos;
   public Vector3 gearBoxPos;
   public Vector3 brakePedalPos;
   public Vector3 acceleratePedalPos;
   public Vector3 cameraPos;
   public Vector3 steerPos;
   public boolean handVisible;
   /**
    * Holds a pedal position. isHandOnAccelerate() and isHandOnBrake() compare it by value, not by
    * reference.
    */
   public Vector3 handTarget;
   public int steerWheelWidth;
   public int steerWheelHeight;
   /**
    * Smoothed angle actually drawn. It keeps its value across hideArrow(), so the next showArrow()
    * eases on from the last angle.
    */
   public float arrowAngle;
   /**
    * Animation phase in 0..10, advanced 0.5 per update().
    */
   public float handPhase;
   public boolean arrowVisible;
   /**
    * Heading in the same units as GameScreen.chaseCamera.angle; draw() subtracts the two.
    */
   public int arrowTarget;

   public DriveHud() {
      this.steerAngle = 0;
      this.acceleratePedal = new Sprite("/controls/acceleratePedal.png", true);
      this.brakePedal = new Sprite("/controls/brakePedal.png", true);
      this.acceleratePedalPressed = new Sprite("/controls/acceleratePedal_pressed.png", true);
      this.brakePedalPressed = new Sprite("/controls/brakePedal_pressed.png", true);
      this.gearLever = new Sprite("/controls/gearLever.png", true);
      this.gearBox = new Sprite("/controls/gearBox.png", true);
      this.handIcon = new Sprite("/controls/hand.png", true);
      this.cameraIcon = new Sprite("/controls/camera.png", true);
      this.arrowRotate = new Sprite("/controls/hudArrowRotate.png", true);
      this.arrowStraight = new Sprite("/controls/hudArrowStraight.png", true);
      this.steerWheel = new Sprite("/controls/steerWheel_new.png", true);
      this.steerWheelWidth = this.steerWheel.getWidth();
      this.steerWheelHeight = this.steerWheel.getHeight();
      // Right edge sits at 98% of screen width and bottom edge at screen height. For example,
      // width 1000 and pedal width 150 give x = 980 - 150 = 830.
      float acceleratePedalX = MathUtil.percentOf(GameManager.screenWidth, 98) - this.acceleratePedal.getWidth();
      float acceleratePedalY = GameManager.screenHeight - this.acceleratePedal.getHeight();
      this.acceleratePedalPos = new Vector3(acceleratePedalX, acceleratePedalY);
      // Brake sits left of the accelerate pedal, with a gap of 3% of screen width. For width 1000,
      // pedal widths 150 and 140 give x = 950 - 150 - 140 = 660, so the right edge is 800, 30 px
      // before 830.
      float brakePedalX = MathUtil.percentOf(GameManager.screenWidth, 95) - this.acceleratePedal.getWidth() - this.brakePedal.getWidth();
      float brakePedalY = GameManager.screenHeight - this.brakePedal.getHeight();
      this.brakePedalPos = new Vector3(brakePedalX, brakePedalY);
      // Centres the lever horizontally on the gearbox, whose right edge is at 98% width. Its
      // forward rest y is 45% of the gearbox height above screen centre, the same value
      // moveGearLever(false) sets.
      float gearLeverX = MathUtil.percentOf(GameManager.screenWidth, 98) - this.gearBox.getWidth() / 2 - this.gearLever.getWidth() / 2;
      float gearLeverY = GameManager.screenHeight / 2 - MathUtil.percentOf(this.gearBox.getHeight(), 45);
      this.gearLeverRestPos = new Vector3(gearLeverX, gearLeverY);
      // The drawn position starts at rest, so the lever does not slide in on the first frame.
      this.gearLeverDrawPos = new Vector3(this.gearLeverRestPos);
      float gearBoxX = MathUtil.percentOf(GameManager.screenWidth, 98) - this.gearBox.getWidth();
      float gearBoxY = GameManager.screenHeight / 2 - this.gearBox.getHeight() / 2;
      this.gearBoxPos = new Vector3(gearBoxX, gearBoxY);
      float cameraPosX = MathUtil.percentOf(GameManager.screenWidth, 98) - this.cameraIcon.getWidth();
      float cameraPosY = MathUtil.percentOf(GameManager.screenHeight, 3);
      this.cameraPos = new Vector3(cameraPosX, cameraPosY);
      // Centres the wheel at 20% of screen width, with its centre 0.75 wheel-heights above the
      // bottom. For height 720 and wheel 200, y = 720 - 150 - 100 = 470 and the centre is at 570.
      float steerPosX = GameManager.screenWidth * 0.2F - this.steerWheelWidth / 2;
      float steerPosY = GameManager.screenHeight - this.steerWheel.getHeight() * 0.75F - this.steerWheelHeight / 2;
      this.steerPos = new Vector3(steerPosX, steerPosY);
      this.handVisible = false;
      this.handTarget = new Vector3();
      this.steerTipIcon = new Sprite("images/gameplay/tutorial/steer.png", true);
      this.brakeTipIcon = new Sprite("images/gameplay/tutorial/break.png", true);
      this.accelerateTipIcon = new Sprite("images/gameplay/tutorial/accelerate.png", true);
      this.cameraTipIcon = new Sprite("images/gameplay/tutorial/camera.png", true);
      this.shiftGearTipIcon = new Sprite("images/gameplay/tutorial/shiftGear.png", true);
      showSteerTip = true;
      showBrakeTip = true;
      showAccelerateTip = true;
      showCameraTip = true;
      showGearTip = true;
      showSecondaryTip = true;
      // Only the stored value is written. GameMain.firstLaunch is not changed here, so draw()
      // keeps showing the level-1 tips for the rest of this run.
      if (GameMain.firstLaunch) {
         Storage.write("firstLaunch", "false");
      }

   }

   /**
    * Meter drawn as a black frame, a black background, then a coloured fill whose width is
    * barWidth * meterLevel / 100.
    */
   public final void drawMeter(PolygonSpriteBatch g) {
      // The frame is 3 px wider on each side and 1 px taller on each side than the bar. With the
      // defaults that is 106 × 12 pixels.
      Sprite.drawPixel(g, GameManager.screenWidth * 0.02F - 3.0F, GameManager.screenHeight * 0.1F - 1.0F, barWidth + 6, barHeight + 2, 0, 0, 0, 255);
      Sprite.drawPixel(g, GameManager.screenWidth * 0.02F, GameManager.screenHeight * 0.1F, barWidth - 1, barHeight, 0, 0, 0, 255);
      // Red is the default colour, kept whenever meterLevel is 32 or below.
      int red = 255;
      int green = 0;
      int blue = 0;
      // Eases 10% of the gap toward PlayerCar.health per call. Nothing clamps it, so a value
      // above 100 draws past the frame.
      this.meterLevel = MathUtil.lerp(this.meterLevel, PlayerCar.health, 0.1F);
      float barFillWidth = barWidth * (this.meterLevel / 100.0F);
      // Bands are checked from the top down. For example, meterLevel 60 fails > 70, passes > 50
      // and draws orange (252, 150, 8).
      if (this.meterLevel > 70.0F) {
         red = 0;
         green = 255;
         blue = 0;
      } else if (this.meterLevel > 50.0F) {
         red = 252;
         green = 150;
         blue = 8;
      } else if (this.meterLevel > 32.0F) {
         red = 252;
         green = 81;
         blue = 8;
      }

      // The cast truncates the fill width, so 45.7 draws 45 pixels.
      Sprite.drawPixel(g, GameManager.screenWidth * 0.02F, GameManager.screenHeight * 0.1F, (int)barFillWidth, barHeight, red, green, blue, 255);
   }

   public void draw(PolygonSpriteBatch g) {
      // The accelerate pedal also shows as pressed while braking. The brake pedal follows
      // playerCar.braking instead.
      if (!GameScreen.accelerate && !GameScreen.brake) {
         Sprite.drawAt(g, this.acceleratePedal, this.acceleratePedalPos.x, this.acceleratePedalPos.y);
      } else {
         Sprite.drawAt(g, this.acceleratePedalPressed, this.acceleratePedalPos.x, this.acceleratePedalPos.y);
      }

      if (GameScreen.playerCar.braking) {
         Sprite.drawAt(g, this.brakePedalPressed, this.brakePedalPos.x, this.brakePedalPos.y);
      } else {
         Sprite.drawAt(g, this.brakePedal, this.brakePedalPos.x, this.brakePedalPos.y);
      }

      float animationValue;
      if (this.handVisible) {
         // handPhase runs 0..10, so the hand slides up to 10 px right of a spot 1.2 hand-widths
         // left of its target.
         animationValue = MathUtil.smoothStep(0.0F, 10.0F, this.handPhase);
         // Multiplying the height by 0 aligns the hand's top with the target y. The hand has no
         // rotation and scale 1. At handPhase 5, smoothStep gives 0.5, so the offset is 5 px.
         Sprite.drawScaled(g, this.handIcon, this.handTarget.x - this.handIcon.getWidth() * 1.2F + 10.0F * animationValue, this.handTarget.y - this.handIcon.getHeight() * 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F);
      }

      Sprite.drawAt(g, this.cameraIcon, this.cameraPos.x, this.cameraPos.y);
      // The meter is drawn only when the last chosen mode is 1 or 2.
      if (MainMenuScreen.lastMode == 2 || MainMenuScreen.lastMode == 1) {
         this.drawMeter(g);
      }

      // The angle is negated so positive steerAngle turns the drawn wheel the opposite way, and
      // the wheel rotates about its own centre.
      float angleDegrees = MathUtil.normalizeAngle(-this.steerAngle);
      Sprite.drawScaled(g, this.steerWheel, this.steerPos.x, this.steerPos.y, this.steerWheelWidth / 2, this.steerWheelHeight / 2, angleDegrees, 1.0F, 1.0F);
      if (this.arrowVisible) {
         // The arrow points at the difference between the target and the current heading.
         // arrowAngle eases 10% toward it each frame and is what is actually drawn.
         angleDegrees = MathUtil.normalizeAngle(this.arrowTarget - GameScreen.chaseCamera.angle);
         this.arrowAngle = MathUtil.lerpAngle(this.arrowAngle, angleDegrees, 0.1F);
         // The straight sprite is chosen from the exact target difference, not from the smoothed
         // arrowAngle. Only values exactly equal to 0 or 180 select it.
         if (angleDegrees == 0.0F || angleDegrees == 180.0F) {
            // Centred horizontally at 10% of screen height, rotated about its own centre, with
            // tint value 255.
            Sprite.drawTinted(g, this.arrowStraight, GameManager.screenWidth / 2 - this.arrowStraight.getWidth() / 2, GameManager.screenHeight * 0.1F - this.arrowStraight.getHeight() / 2, this.arrowStraight.getWidth() / 2, this.arrowStraight.getHeight() / 2, this.arrowAngle, 1.0F, 1.0F, 255.0F);
         } else {
            Sprite.drawTinted(g, this.arrowRotate, GameManager.screenWidth / 2 - this.arrowRotate.getWidth() / 2, GameManager.screenHeight * 0.1F - this.arrowRotate.getHeight() / 2, this.arrowRotate.getWidth() / 2, this.arrowRotate.getHeight() / 2, this.arrowAngle, 1.0F, 1.0F, 255.0F);
         }
      }

      // Tips appear only on first launch in level 1. Each sits left of its control, except the
      // steer tip, which is centred above the wheel.
      if (GameMain.firstLaunch && LevelLoader.levelNumber == 1) {
         if (showSteerTip) {
            Sprite.drawAt(g, this.steerTipIcon, this.steerPos.x + this.steerWheel.getWidth() / 2 - this.steerTipIcon.getWidth() / 2, this.steerPos.y - this.steerTipIcon.getHeight());
         }

         if (showBrakeTip) {
            Sprite.drawAt(g, this.brakeTipIcon, this.brakePedalPos.x - this.brakeTipIcon.getWidth(), this.brakePedalPos.y - this.brakeTipIcon.getHeight() / 2);
         }

         if (showAccelerateTip) {
            Sprite.drawAt(g, this.accelerateTipIcon, this.acceleratePedalPos.x - this.accelerateTipIcon.getWidth(), this.acceleratePedalPos.y - this.accelerateTipIcon.getHeight() / 2);
         }

         if (showCameraTip) {
            Sprite.drawAt(g, this.cameraTipIcon, this.cameraPos.x - this.cameraTipIcon.getWidth(), this.cameraPos.y);
         }
      }

      String levelText = "Level " + LevelLoader.levelNumber;
      // Centres the label, drawn at scale 1.25, on a point 6 px right of 10% of the width. That is
      // why the measured width is scaled by 1.25 before being halved.
      GameMain.contentFont.drawText(levelText, g, GameManager.screenWidth * 0.1F + 6.0F - GameMain.contentFont.measureWidth(levelText) * 1.25F / 2.0F, 0.02F * GameManager.screenHeight, 1.25F);
   }

   public void hideArrow() {
      this.arrowVisible = false;
   }

   /**
    * Clears the hand whatever its target, and handTarget keeps its last value.
    */
   public void hideHand() {
      this.handVisible = false;
   }

   public void hideHandOnBrake() {
      this.handVisible = false;
   }

   /**
    * True only while the hand is shown and its target equals the accelerate pedal position, as set
    * by showHandOnAccelerate().
    */
   public boolean isHandOnAccelerate() {
      return this.handVisible && this.handTarget.sameAs(this.acceleratePedalPos);
   }

   public boolean isHandOnBrake() {
      return this.handVisible && this.handTarget.sameAs(this.brakePedalPos);
   }

   public boolean isHandVisible() {
      return this.handVisible;
   }

   /**
    * handPhase is not reset, so the slide resumes from where it last stopped.
    */
   public void showHandOnAccelerate() {
      this.handVisible = true;
      this.handTarget.copyFrom(this.acceleratePedalPos);
   }

   public void showHandOnBrake() {
      this.handVisible = true;
      this.handTarget.copyFrom(this.brakePedalPos);
   }

   public void update() {
      // Closes 20% of the remaining gap each call. For example, a gap of 100 becomes 80, then 64.
      this.gearLeverDrawPos.y = MathUtil.lerp(this.gearLeverDrawPos.y, this.gearLeverRestPos.y, 0.2F);
      if (!GameScreen.dragging && !GameScreen.steerHeld) {
         // Beyond ±120 degrees the wheel returns at half the rate. For example, 200 becomes 188,
         // while 100 becomes 88.
         if (Math.abs(this.steerAngle) < 120) {
            this.steerAngle = (int)MathUtil.lerp(this.steerAngle, 0.0F, 0.12F);
         } else {
            this.steerAngle = (int)MathUtil.lerp(this.steerAngle, 0.0F, 0.06F);
         }
      }

      if (this.isHandVisible()) {
         // The phase steps 0, 0.5, …, 10. The next step gives 10.5, which is > 10, so it wraps to
         // 0, giving 21 drawn phases per cycle.
         this.handPhase += 0.5F;
         if (this.handPhase > 10.0F) {
            this.handPhase = 0.0F;
         }
      }

   }

   /**
    * The rest height is 17% of the gearbox below screen centre when reversed and 45% above it
    * otherwise, matching the constructor. update() eases the drawn lever there.
    */
   public void moveGearLever(boolean reversed) {
      if (reversed) {
         // Reverse moves the rest point to 17% of the gearbox height below screen centre. Forward
         // puts it 45% above.
         this.gearLeverRestPos.y = GameManager.screenHeight / 2 + MathUtil.percentOf(this.gearBox.getHeight(), 17);
      } else {
         this.gearLeverRestPos.y = GameManager.screenHeight / 2 - MathUtil.percentOf(this.gearBox.getHeight(), 45);
      }

   }

   /**
    * Drops sprites and positions. After this, draw() or update() would dereference null, so call it only
    * once the HUD is no longer drawn or updated.
    */
   public void release() {
      this.brakePedalPressed = null;
      this.acceleratePedalPressed = null;
      this.cameraIcon = null;
      this.gearBox = null;
      this.gearLever = null;
      this.brakePedal = null;
      this.acceleratePedal = null;
      this.steerWheel = null;
      this.handIcon = null;
      this.cameraPos = null;
      this.steerPos = null;
      this.gearBoxPos = null;
      this.gearLeverRestPos = null;
      this.brakePedalPos = null;
      this.acceleratePedalPos = null;
      this.gearLeverDrawPos = null;
   }

   public void showArrow(int angle) {
      this.arrowVisible = true;
      // Only the target is replaced. arrowAngle then eases toward the new heading from wherever it
      // was.
      this.arrowTarget = angle;
   }

   public void hideHandOnAccelerate() {
      this.handVisible = false;
   }

   public boolean h() {
      return false;
   }

   public void l() {
   }
}
