/*
 * Scrolls a credits page over a menu background and offers a back button. onUpdate lowers scrollY
 * by scrollSpeed each tick unless a touch is held, and resets it to the screen height once the
 * text has moved far enough. Dragging changes scrollY directly. onRender draws the headings and
 * lines tables row by row from scrollY, with each row centred on textX. Leaving goes through
 * exitRequested: onBack only sets it, and the next onUpdate clears it, plays the back sound and
 * switches view.
 */
package app.car;

import app.game.PlatformService;
import app.game.Sprite;
import app.store.AutoAim;
import app.store.GameManager;
import app.store.Screen;
import app.store.Vector3;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class CreditsScreen extends Screen {



    public Sprite backTexture;
    public Sprite menuBackground;
    /**
     * Being static final, this is computed once, when the class is initialised, from the
     * screenWidth value at that moment. Every row is centred on it.
     */
    public static final float textX = GameManager.screenWidth * .35f;
    public Vector3 backPosition;
    /**
     * scrollY is the y of row 0 and is set to screenHeight in the constructor.
     */
    public int scrollY =  0, scrollSpeed = 2;

    public boolean touchHeld = false;
    /**
     * The y that drag offsets are measured from. It moves to the current y whenever the offset
     * stops growing.
     */
    public int touchStartY;

    public CreditsScreen() {
        scrollY = GameManager.screenHeight;
        menuBackground = new Sprite("images/menu/menu_screen.png", true);
        backTexture = new Sprite("images/level/back.png", true);
        // The back sprite sits at x 0 and reaches up to y screenHeight, which matches the hit test
        // in onPointerDown.
        backPosition=new Vector3(0,GameManager.screenHeight-backTexture.getHeight() );
 // Runs last because it sizes and registers backPosition, which must already exist.
 refreshFocusTargets();
    }
    /**
     * The largest absolute drag offset from touchStartY seen since that reference was last moved.
     */
    public int dragDistance=0;
    @Override
    public void onDispose() {

        // Once these are cleared, onRender or onPointerDown would dereference null, so no
        // callbacks may follow disposal.
        backTexture = null;
        backPosition = null;
        menuBackground = null;
    }

    public boolean exitRequested;

    @Override
    public void onPointerDown(int pointer,int x, int y) {
        // A tap on the back sprite requests exit, but the touch is still recorded below like any
        // other tap.
        if((x>0 && x<backTexture.getWidth() && y>GameManager.screenHeight-backTexture.getHeight() )){
            onBack();
        }
        touchStartY = y;
        // While a finger is down, touchHeld is true, which pauses the automatic scroll in
        // onUpdate.
        touchHeld = true;
        dragDistance=0;
    }


    @Override
       public void onPointerUp(int pointer,int x, int y) {
        touchHeld = false;
    }

    @Override
     public void onPointerDrag(int pointer,int x, int y) {
        // A drag past either screen edge is clamped inside it and releases touchHeld.
        // Auto-scrolling then resumes even though the finger is still down.
        if (y > GameManager.screenHeight) {
            y = GameManager.screenHeight - 2;
            touchHeld = false;
        }
        if (y < 1) {
        touchHeld = false;
            y=2;
        }
        // The whole offset from touchStartY is added on every drag event, so a drag that keeps
        // growing speeds up the scroll. With a content baseline of 20, touchStartY 100 and events
        // at y 140 and then 180, scrollY moves by 40 / 40 = 1 and then by 80 / 40 = 2.
        scrollY += (y - touchStartY) / (GameMain.contentFont.getBaseline() * 2);
        // If the offset does not grow, as on a pause or a change of direction, the reference moves
        // to the current y and dragDistance restarts at 0, so the next offsets start small again.
        if(Math.abs(y - touchStartY)>dragDistance)
            dragDistance=Math.abs(y - touchStartY);
        else
        {
            touchStartY = y;
            dragDistance=0;
        }

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onBack() {
        // Leaving is deferred to onUpdate, which plays the back sound and switches view.
        exitRequested = true;
    }

    @Override
    public void refreshFocusTargets() {

            AutoAim.clearTargets();
        // Only the back button is registered and it is selected at once, so focus navigation has a
        // single target here.
        backPosition.setSizeFrom(backTexture,true);
        AutoAim.addWaypoint(backPosition);
        AutoAim.selectAndCenter(backPosition);

    }

    @Override
    public void onRender(PolygonSpriteBatch batch, float delta) {
        Sprite.drawAtPixel(batch, menuBackground, 0, 0);

        // Row i is drawn at scrollY plus i times one and a half heading baselines, in integer
        // arithmetic: a baseline of 25 gives 25 * 3 / 2 = 37 pixels per row.
        for (int i = 0; i < headings.length; i++) {
            int y = scrollY + GameMain.headingFont.getBaseline() * 3 / 2 * i;

            GameMain.headingFont.drawText(headings[i][0], batch, textX - GameMain.headingFont.measureWidthAsFloat( headings[i][0]) / 2.0f, y, 255, 255, 255, 255, 1.0f);
        }
        // Lines use the same row spacing as headings, so headings[i] and lines[i] land on the same
        // y. The empty strings keep one of the two blank wherever the other has text.
        for (int i = 0; i < lines.length; i++) {
            int y = scrollY+ GameMain.headingFont.getBaseline() * 3 / 2 * i;

            GameMain.contentFont.drawText(lines[i][0], batch, textX - GameMain.contentFont.measureWidthAsFloat( lines[i][0]) / 2.0f, y, 255, 250, 250, 255, 1.0f);
        }

        Sprite.drawAt(batch, backTexture, backPosition.x, backPosition.y);

    }

    @Override
    public void onKeyUp(int keyCode) {
        // All three codes fall through to the same onBack call. Every other key is ignored.
        switch (keyCode) {
            case 101:

            case 102:

            case 103:

                    onBack();

                break;

        }
    }

    @Override
    public void onPause() {
        GameMain.stopMenuMusic();
    }

    @Override
    public void onResume() {
        GameMain.playMenuMusicIfEnabled();
    }

    @Override
    public void onUpdate() {
        if (exitRequested) {
            // The flag is cleared before leaving, so one request switches view only once.
            exitRequested = false;
            goToMenu();
        } else {
            if (!touchHeld)
            scrollY -= scrollSpeed;
            // The limit grows with the table sizes. With 10 headings, 20 lines and a heading
            // baseline of 30 it is -(10 * 70 / 100 + 20) * 30 = -810, after which scrollY restarts
            // at screenHeight. The check also runs while a touch is held, so a drag past the limit
            // wraps too.
            if (scrollY <= -(headings.length*70/100+lines.length)*GameMain.headingFont.getBaseline()) {
                scrollY = GameManager.screenHeight;
            }
        }
    }

    public final void goToMenu() {
        GameMain.playBackSound();
        GameMain.switchView(302);
    }

    @Override
    public void onPaint(PolygonSpriteBatch batch) {

    }

    @Override
    public void onDialogResult(int result, int dialogId) {

    }

    /**
     * Each row is a one-element array whose index fixes its vertical slot. Inserting or removing a
     * row shifts everything after it and breaks the pairing with lines.
     */
    public String[][] headings = new String[][]{
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
             {"3D Car Parking"},
            {""},
            {""},
            {""},
            {"Copyright 2019"},
            {"Lumen Forge Studios"},
            {""},
            {""},
            {"Info and Support"},
            {""},
            {""},
            {""},
            {"Privacy Policy"},
            {""},
            {""},
            {"Disclaimer"},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {"Credits"},
            {""},
            {"Project Lead"},
            {""},
            {""},
            {""},
            {""},
            {"Programmer"},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {"Artist"},
            {""},
            {""},
            {""},
            {""},
            {"Level Design"},
            {""},
            {""},
            {""},
            {""},
            {"Sound Editing"},
            {""},
            {""},
            {""},
            {"Music & Sounds"},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {"Quality Assurance"},
            {""},
            {""},
            {""},
            {""},
            {""},
            {"Thank you"}

    };

    /**
     * As an instance field initialiser, this reads the version text from PlatformService each time
     * the screen is constructed.
     */
    public String[][] lines = new String[][]{
            {""},
            {""},
             {""},
            {""},
             {""},
            {""},
             {""},
            {""},
            {"Version "+PlatformService.getVersionName()},
            {""},
            {""},
            {""},
             {""},
            {""},
            {""},
             {"www.studio.example"},
            {"support@studio.example"},
            {""},
            {""},
            {"studio.example/privacy"},
            {""},
            {""},
            {"This software is provided"},
            {"without warranty of any"},
            {"kind. Developer will not"},
            {"be liable to any damages"},
            {"or loss relating to your"},
            {"use of this software.Visit"},
            {"www.studio.example"},
            {"for more details."},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {""},
            {"Alex Morgan"},
            {"Jordan Blake"},
            {""},
            {""},
            {""},
            {"Alex Morgan"},
            {"Casey Reed"},
            {"Taylor Quinn"},
             {"Riley Hart"},
             {"Sam Porter"},
            {""},
            {""},
            {"Drew Collins"},
            {""},
            {""},
            {""},
            {""},
            {"Jordan Blake"},
            {"Jamie Lane"},
            {""},
            {""},
            {""},
            {"Jordan Blake"},
            {""},
            {""},
            {""},
            {"Work It"},
            {"www.purple-planet.com"},
            {""},
            {"Monotone Synth Beat"},
            {"www.soundscrate.com"},
            {""},
            {"www.zapsplat.com"},
            {"www.soundscrate.com"},
            {""},
            {""},
            {""},
            {""},
            {"Jordan Blake"},
            {"Robin Shaw"}

    };

}
