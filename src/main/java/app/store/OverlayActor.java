/*
 * An Entity that never collides, ignores events and draws nothing; on each step it switches its
 * owning ConfettiEffect off whenever ConfettiEffect.instance is set.
 */
package app.store;

import app.game.SceneHolder;

public class OverlayActor extends Entity {
    public final ConfettiEffect owner;

    public OverlayActor(ConfettiEffect owner) {
        this.owner = owner;
    }

    @Override
    public void onEventFired(int intValue, float floatValue, String stringValue) {
    }

    @Override
    public boolean collidesWith(Entity other) {
        return false;
    }

    @Override
    public void onStep(int seq) {
        if (ConfettiEffect.instance != null) {
            owner.setActive(false);
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(SceneHolder scene) {
    }
}
