/*
 * Runs one shared confetti effect of 20 looping animations spread over the screen. Construction
 * must load the frames into the static images array first, because creating each particle hands
 * that array to its Animation. The particles are then placed in screen quadrants and given an
 * OverlayActor wrapping this effect as owner. update and draw act only while active is true, and
 * destroy runs release, which disposes the shared frame regions and empties the arrays.
 */
package app.store;

import app.game.PlatformService;
import app.game.Sprite;
import app.game.SpriteFrame;

/**
 * Ekran üzerinde konfeti partiküllerini çizen efekt.
 */
public class ConfettiEffect {

    public static ConfettiEffect instance;
    public static SpriteFrame[] images;

    public Entity owner;
    public Animation[] particles;

    public Vector3[] positions;
    public float[] rotations;
    public float[] scales;
    public float[] speeds;

    private static final int TOTAL_PARTICLES = 20;
    public boolean active;

    /**
     * Loads the frames and creates the particles.
     */
    public ConfettiEffect() {
        loadImages();
        initPositions();
        linkParticles();
    }

    /**
     * Releases instance.
     */
    public static void destroy() {
        if (instance != null) {
            instance.release();
        }
        // instance is cleared even when it was already null, so getInstance after destroy
        // constructs a new effect and loads the frames again.
        instance = null;
    }

    /**
     * Gets singleton instance.
     *
     * @return The ConfettiEffect instance.
     */
    public static ConfettiEffect getInstance() {
        if (instance == null) {
            instance = new ConfettiEffect();
        }
        return instance;
    }

    /**
     * Releases shared images.
     */
    public static void releaseSharedImages() {
        // Only the references are dropped: unlike release, no region is disposed and the
        // instance's own arrays are left as they are.
        images = null;
        instance = null;
    }

    /**
     * Partikülleri oluşturur ve ekranın dört bölgesine rastgele yerleştirir.
     */
    public final void initPositions() {
        positions = new Vector3[TOTAL_PARTICLES];
        scales = new float[TOTAL_PARTICLES];
        rotations = new float[TOTAL_PARTICLES];
        speeds = new float[TOTAL_PARTICLES];
        particles = new Animation[TOTAL_PARTICLES];
        int i = 0;
        for (i = 0; i < TOTAL_PARTICLES; i++) {
            positions[i] = new Vector3();
            // owner is still null during construction, so each Animation starts with no owner
            // until linkParticles replaces it.
            particles[i] = new Animation(owner);
            initParticle(i);
        }

        // With 20 particles the four loops fill indices 0 to 4, 5 to 9, 10 to 14 and 15 to 19, one
        // per screen quadrant, each kept 20 pixels from the outer screen edges.
        for (i = 0; i < (TOTAL_PARTICLES / 4); i++) {
            positions[i].x = PlatformService.randomRange(20, GameManager.screenWidth / 2);
            positions[i].y = PlatformService.randomRange(20, GameManager.screenHeight / 2);
        }
        for (i = (TOTAL_PARTICLES / 4); i < (TOTAL_PARTICLES / 2); i++) {
            positions[i].x = PlatformService.randomRange(GameManager.screenWidth / 2, GameManager.screenWidth - 20);
            positions[i].y = PlatformService.randomRange(20, GameManager.screenHeight / 2);
        }
        for (i = (TOTAL_PARTICLES / 2); i < (TOTAL_PARTICLES / 4) * 3; i++) {
            positions[i].x = PlatformService.randomRange(20, GameManager.screenWidth / 2);
            positions[i].y = PlatformService.randomRange(GameManager.screenHeight / 2, GameManager.screenHeight - 20);
        }
        for (i = (TOTAL_PARTICLES / 4) * 3; i < (TOTAL_PARTICLES); i++) {
            positions[i].x = PlatformService.randomRange(GameManager.screenWidth / 2, GameManager.screenWidth - 20);
            positions[i].y = PlatformService.randomRange(GameManager.screenHeight / 2, GameManager.screenHeight - 20);
        }
    }

    /**
     * Draws all particles.
     *
     * @param batch The batch to draw with.
     */
    public void draw(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch) {
        if (!active) {
            return;
        }
        for (int i = 0; i < TOTAL_PARTICLES; i++) {
            // Subtracting half the current frame size makes positions[i] the centre of the drawn
            // frame, and the same halves are passed as the origin.
            float tX = positions[i].x - (particles[i].currentFrameWidth() / 2);
            float tY = positions[i].y - (particles[i].currentFrameHeight() / 2);
            Sprite.drawOriented(batch, particles[i].frames[particles[i].currentSeq][particles[i].currentFrame], tX, tY, particles[i].currentFrameWidth() / 2, particles[i].currentFrameHeight() / 2, 0.8f, 0.8f, 0, 255, 255, 255, 255);
        }
    }

    public final void linkParticles() {
        OverlayActor actor = new OverlayActor(this);
        for (int i = 0; i < particles.length; i++) {
            particles[i].owner = actor;
        }
    }

    /**
     * Loads the confetti frames.
     */
    public final void loadImages() {
        try {
            images = SpriteFrame.loadSprites("images/Confetti/circle/orange/confetti");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update particle system.
     */
    public void update() {
        if (!active) {
            return;
        }
        for (int i = 0; i < TOTAL_PARTICLES; i++) {
            particles[i].advance();
        }
    }

    /**
     * Initializes particle.
     *
     * @param index The particle index.
     */
    public final void initParticle(int index) {
        // Every particle is given the same static images array, so all of them draw from the same
        // confetti frames.
        particles[index].addFrames(images, 700);
        particles[index].setSequence(0, true, 1);
    }

    /**
     * Sets active state.
     *
     * @param active Whether the effect is active.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void release() {
        if (positions != null) {
            for (int i = 0; i < positions.length; i++) {
                positions[i] = null;
            }
        }
        positions = null;
        if (rotations != null) {
            rotations = null;
        }
        if (scales != null) {
            scales = null;
        }
        if (speeds != null) {
            speeds = null;
        }
        if (particles != null) {
            for (int i = 0; i < particles.length; i++) {
                particles[i] = null;
            }
        }
        particles = null;
        if (owner != null) {
            owner = null;
        }
        // The regions belong to the static images array, so disposing them here affects every
        // holder of that array, not just this instance.
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                images[i].region.dispose();
            }
        }
        images = null;
        // Clearing active makes update and draw return early, which keeps them from indexing the
        // particle arrays nulled above.
        active = false;

    }
}
