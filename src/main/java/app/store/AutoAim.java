/*
 * Keeps one keyboard-driven focus moving among targets held in a shared static list. Scan and add
 * methods fill targets, and onDirectionKey picks the nearest candidate inside an angular sector
 * around the current focus, widening that sector over up to six passes. In nearestMode an
 * off-screen pick arms a turn instead. update, called each frame, then plays a simulated pointer
 * drag until that target is inside the screen and selects from it. update also advances a sine
 * pulse that drawTarget uses to scale the ring around the focus.
 */
package app.store;

import app.game.IteratorCursor;
import app.game.Log;
import app.game.ObjectList;
import app.game.Sprite;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

/**
 * All state is static and global: one cursor that moves between targets using direction key codes
 * 114 to 117.
 */
public class AutoAim {
    /**
     * Sine of sweepAngle, from -1 to 1; drawTargetRing scales the ring by 1 plus 0.1 times this
     * value.
     */
    public static float sinPhase;
    /**
     * Staging list: refreshTargets replaces the contents of targets with it and then empties it.
     */
    public static ObjectList<PromoControl> pendingTargets = new ObjectList();
    public static ObjectList<PromoControl> targets = new ObjectList();
    public static PromoControl currentTarget;
    public static PromoControl previousTarget;

    /**
     * Cleared by refreshTargets.
     */
    public static boolean refreshing = false;
    /**
     * While set, update, key handling, getCurrentTarget and drawTarget do nothing.
     */
    public static boolean suspended;
    public static boolean turning;

    public static boolean turnFinished;
    /**
     * X coordinate of the simulated pointer in update; beginTurn does not reset it, so each turn
     * continues from where the last drag left it.
     */
    public static int lockOffset;
    /**
     * Degrees fed to sinPhase; focusing a target resets it to 0, so each new focus starts its
     * pulse at the ring's base size.
     */
    public static float sweepAngle;
    public static boolean awaitingTurn;
    public static boolean locked;
    /**
     * Makes onDirectionKey use pickTurnTarget, which may turn toward off-screen targets, instead
     * of pickNearestInSector, which takes on-screen ones only.
     */
    public static boolean nearestMode = false;
    /**
     * pickTurnTarget sets it to -1 or 1. When a turn ends, update searches sector 116 if it is
     * negative and 117 otherwise.
     */
    public static int turnDirection = 0;
    /**
     * currentTarget is still null when this initializer runs, so aimTarget starts null; it holds
     * the candidate being turned toward.
     */
    public static PromoControl aimTarget = currentTarget;

    /**
     * Deselecting first keeps at most one target focused.
     */
    public static void selectTarget(PromoControl.SpineTarget target) {
        deselect();
        if (target != null) {
            currentTarget = target;
            currentTarget.setFocused(true);
            currentTarget.setFocusScale(target.highlight);
            // Zeroing sweepAngle restarts the pulse before the cursor is moved onto the new focus
            // point.
            sweepAngle = 0.0f;
            GameManager.setCursorPosition(currentTarget.getFocusX(), currentTarget.getFocusY());
        }
    }

    /**
     * A focused target always reports false. Otherwise the target counts as visible within a 10
     * pixel margin beyond each screen edge.
     */
    public static boolean isOnScreen(PromoControl target) {
        if (target.isFocused()) {
            return false;
        }
        float x = target.getFocusX();
        float y = target.getFocusY();
        // Example: with screenWidth 800, x must lie strictly between -10 and 810.
        return (x > -10.0f && x < GameManager.screenWidth + 10.0f) && (y > -10.0f && y < GameManager.screenHeight + 10.0f);
    }

    public static PromoControl getCurrentTarget() {
        // Returns null while suspended or while GameManager.touchInput is set.
        if (!suspended && !GameManager.touchInput) {
            return currentTarget;
        }
        return null;
    }

    /**
     * For a Spine box the focus scale comes from its highlight field; for any other target it is 1.0.
     */
    public static void focusTarget(PromoControl target) {
        deselect();
        if (target != null) {
            currentTarget = target;
            currentTarget.setFocused(true);
            if (target instanceof PromoControl.SpineTarget) {
                currentTarget.setFocusScale(((PromoControl.SpineTarget) target).highlight);
            } else {
                currentTarget.setFocusScale(1.0f);
            }
            sweepAngle = 0.0f;
            GameManager.setCursorPosition(currentTarget.getFocusX(), currentTarget.getFocusY());
        }
    }

    /**
     * Empties the list in place, so every holder of the same list object sees it empty.
     */
    public static void clearTargets() {
        if (targets != null) {
            targets.clear();
        }
    }

    public static void refreshTargets() {
        // Logs pending and target sizes before and after the copy; with 3 pending and 5 targets it
        // prints 3 and 5, then 3 and 3.
        Log.info(pendingTargets.size() + "\t" + targets.size());
        clearTargets();
        refreshing = false;
        IteratorCursor<PromoControl> it = pendingTargets.iterator();
        while (it.next()) {
            targets.add(it.current());
        }
        Log.info(pendingTargets.size() + "\t" + targets.size());
        // Pending is cleared only after the copy, so targets keeps the moved entries.
        pendingTargets.clear();
    }

    public static void beginTurn() {
        // locked sends update into the turn machine, and awaitingTurn makes the next update press
        // the pointer before any drag.
        locked = true;
        awaitingTurn = true;
        turning = false;
        turnFinished = false;
    }

    /**
     * Turn state machine. beginTurn arms it. The next call issues a pointer down and starts turning. Each
     * following call eases lockOffset by 5% of the remaining gap (a gap of 200 moves it 10). Once
     * aimTarget fits 10 px inside both edges, turning stops. On the call after that, the nearest
     * target in sector 116 or 117 is picked.
     */
    public static void update() {
        // All of update is skipped while suspended or under touch input, the pulse included.
        if (!suspended && !GameManager.touchInput) {
            if (locked) {
                if (awaitingTurn) {
                    // Pointer id 1000 is pressed at lockOffset, vertically centred; returning here
                    // skips the sweep for this frame.
                    GameManager.currentScreen.onPointerDown(1000, lockOffset, GameManager.screenHeight / 2);
                    awaitingTurn = false;
                    turning = true;
                    return;
                } else if (turning && aimTarget != null) {
                    if (turnDirection > 0) {
                        // Example: screenWidth 800, focusX 900, focusWidth 40 give 800 - 900 - 20
                        // - 40 = -160, and 5% of that is -8, so with turnDirection 1 lockOffset
                        // drops by 8; the int cast truncates toward zero.
                        lockOffset = (int) (lockOffset + ((float) GameManager.screenWidth - aimTarget.getFocusX() - aimTarget.getFocusWidth() / 2.0f - aimTarget.getFocusWidth()) * 0.05f * turnDirection);
                    } else {
                        lockOffset = (int) (lockOffset - ((float) GameManager.screenWidth - aimTarget.getFocusX() - aimTarget.getFocusWidth() / 2.0f - aimTarget.getFocusWidth()) * 0.05f * turnDirection);
                    }
                    GameManager.currentScreen.onPointerDrag(1000, lockOffset, GameManager.screenHeight / 2);
                }
                // The visibility test runs in the same call as the drag. Clearing aimTarget makes
                // later calls skip the drag branch, and turnFinished lets the next call unlock and
                // pick.
                if (aimTarget != null && aimTarget.getFocusX() + aimTarget.getFocusWidth() / 2.0f + 10.0f < GameManager.screenWidth && aimTarget.getFocusX() - aimTarget.getFocusWidth() / 2.0f - 10.0f > 0.0f && turning) {
                    turning = false;
                    turnFinished = true;
                    aimTarget = null;
                    return;
                } else if (turnFinished) {
                    turnFinished = false;
                    locked = false;
                    if (turnDirection < 0) {
                        pickNearestInSector(116);
                    } else {
                        pickNearestInSector(117);
                    }
                }
            }
            // The pulse runs on every call that reaches here, turns included, except the calls
            // that returned early above.
            if (currentTarget != null) {
                advanceSweep();
            }
        }
    }

    public static void ignoreKey(int keyCode) {
    }

    public static void advanceSweep() {
        // Each call adds 5 degrees and passing 360 wraps to 1, not 0: from a reset the first wrap
        // comes on call 73 (5 … 360, then 1), later cycles take 72 calls (6 … 356, then 361
        // becomes 1).
        sweepAngle += 5.0f;
        if (sweepAngle > 360.0f) {
            sweepAngle = 1.0f;
        }
        sinPhase = MathUtil.sinDegrees(sweepAngle);
        if (currentTarget != null) {
            // Placing the cursor again on every call keeps it on a target whose focus point moves.
            GameManager.setCursorPosition(currentTarget.getFocusX(), currentTarget.getFocusY());
        }
    }

    public static void removeTarget(PromoControl target) {
        if (targets != null) {
            targets.remove(target);
        }
    }

    /**
     * Every attachment of the skeleton's default skin; Spine 3.6 lists them slot by slot.
     */
    public static com.badlogic.gdx.utils.Array<Attachment> skinAttachments(Skeleton skeleton) {
        // A new Array is built on each call, and the loop index runs over the skeleton's slot
        // count.
        com.badlogic.gdx.utils.Array<Attachment> all = new com.badlogic.gdx.utils.Array<>();
        for (int i = 0; i < skeleton.getSlots().size; i++) {
            skeleton.getData().getDefaultSkin().findAttachmentsForSlot(i, all);
        }
        return all;
    }

    public static void drawTarget(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch gfx) {
        // The ring is drawn only while the focus is still found in targets, so removing an entry
        // hides its ring even though it stays focused.
        if (!suspended && !GameManager.touchInput && currentTarget != null && targets != null && isCurrentTargetListed()) {
            drawTargetRing(gfx);
        }
    }

    public static boolean isCurrentTargetListed() {
        // Linear scan. Entries that are Vector3 match on equal focus coordinates, all others on
        // equal toString text, and an empty list gives false.
        for (int i = 0; i < targets.size(); i++) {
            if (!(targets.get(i) instanceof Vector3)) {
                if (currentTarget != null && currentTarget.toString().equals(targets.get(i).toString())) {
                    return true;
                }
            } else {
                if (currentTarget != null && currentTarget.getFocusX() == targets.get(i).getFocusX() && currentTarget.getFocusY() == targets.get(i).getFocusY()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void deselect() {
        // Clearing the flag matters because isOnScreen treats focused targets as not visible, so a
        // stale flag would hide this target from later picks.
        if (currentTarget != null) {
            currentTarget.setFocused(false);
            currentTarget = null;
        }
    }

    public static boolean isSuspended() {
        return suspended;
    }

    public static void addCandidate(Button candidate) {
        // No duplicate check; a null list is recreated first.
        if (targets == null) targets = new ObjectList();
        targets.add(candidate);
    }

    /**
     * Runs six passes, with search radius 0 to 5. Unlike pickNearestInSector, it accepts
     * off-screen candidates. If the nearest one is off screen and no turn is underway, it starts a
     * turn toward that side instead of focusing. Outside a turn aimTarget is cleared first, so a
     * pass that finds nothing does nothing.
     */
    public static void pickTurnTarget(int direction) {
        if (targets == null) targets = new ObjectList();
        if (!locked) aimTarget = null;
        int searchRadius = 0;
        boolean found = false;
        // The outer loop ends after the first pass that finds any candidate, or after the pass at
        // radius 5. best resets each pass, so a wider pass never competes with a narrower one.
        while (!found) {
            IteratorCursor it = targets.iterator();
            Vector3 pos1 = new Vector3();
            Vector3 pos2 = new Vector3();
            float best = Float.MAX_VALUE;
            while (it.next()) {
                PromoControl candidate = (PromoControl) it.current();
                // isInSector skips the current focus itself, and unlike pickNearestInSector there
                // is no isOnScreen filter here.
                if (isInSector(candidate, currentTarget, direction, searchRadius)) {
                    if (currentTarget != null) {
                        pos2.x = currentTarget.getFocusX();
                        pos2.y = currentTarget.getFocusY();
                    } else {
                        pos2.x = GameManager.screenWidth / 2;
                        pos2.y = GameManager.screenHeight / 2;
                    }
                    pos1.x = candidate.getFocusX();
                    pos1.y = candidate.getFocusY();
                    float distance = MathUtil.distanceBetween(pos1, pos2);
                    if (distance < best) {
                        aimTarget = candidate;
                        best = distance;
                        found = true;
                    }
                }
            }
            if (searchRadius > 4) break;
            searchRadius++;
        }
        // Example: origin x 400 and aimTarget x 900 give turnDirection 1. While a turn is already
        // running, an off-screen pick falls to the else branch and is focused directly.
        if (aimTarget != null && !isOnScreen(aimTarget) && !turning) {
            float originX = currentTarget != null ? currentTarget.getFocusX() : GameManager.screenWidth / 2;
            if (originX > aimTarget.getFocusX()) {
                turnDirection = -1;
            } else {
                turnDirection = 1;
            }
            beginTurn();
        } else if (aimTarget != null) {
            focusTarget(aimTarget);
        }
    }

    public static void onDirectionKey(int keyCode) {
        if (!suspended && !GameManager.touchInput) {
            // Any other key code is ignored.
            if (keyCode == 117 || keyCode == 116 || keyCode == 114 || keyCode == 115) {
                if (nearestMode) {
                    pickTurnTarget(keyCode);
                } else {
                    pickNearestInSector(keyCode);
                }
            }
        }
    }

    public static void addWaypoint(Vector3 target) {
        // Null and already listed entries are skipped, using the list's contains test.
        if (target == null) return;
        if (targets == null) targets = new ObjectList();
        if (!targets.contains(target)) targets.add(target);
    }

    public static void addTargetAndSelect(PromoControl target, boolean scrollTo) {
        if (targets == null) targets = new ObjectList();
        // No duplicate check; with scrollTo false the entry is only listed.
        targets.add(target);
        if (scrollTo) {
            focusTarget(target);
        }
    }

    public static void selectAndCenter(PromoControl target) {
        // With null, focusTarget only deselects and currentTarget stays null, so the cursor stays
        // where it was.
        focusTarget(target);
        if (currentTarget != null) {
            GameManager.setCursorPosition(currentTarget.getFocusX(), currentTarget.getFocusY());
        }
    }

    // Each direction key covers an angle sector that widens by 10 degrees per search pass.
    public static boolean isInSector(PromoControl candidate, PromoControl origin, int direction, int searchRadius) {
        // Without an origin, angles are measured from the screen centre.
        float x = GameManager.screenWidth / 2;
        float y = GameManager.screenHeight / 2;
        if (origin != null) {
            x = origin.getFocusX();
            y = origin.getFocusY();
        }
        // Comparing by reference keeps the current focus out of its own candidates.
        if (origin == candidate) return false;

        switch (direction) {
            case 114: {
                // The angle is minus atan2(dy, dx) in degrees, normalized to 0 up to 360: dx +100
                // gives 0 (sector 117), dy -100 gives 90 (114), dx -100 gives 180 (116) and dy
                // +100 gives 270 (115).
                float angle = MathUtil.normalizeAngle((float) MathUtil.negatedAngle(x, y, candidate.getFocusX(), candidate.getFocusY()));
                // Each bound moves 10 degrees per pass, so the 80 degree sector grows to 180 at
                // radius 5. Sector 114 then spans 0 to 180 and overlaps 117, which by then covers
                // below 90 and above 270.
                return angle >= 50.0f - 10 * searchRadius && angle < 130.0f + 10 * searchRadius;
            }
            case 115: {
                float angle = MathUtil.normalizeAngle((float) MathUtil.negatedAngle(x, y, candidate.getFocusX(), candidate.getFocusY()));
                return angle >= 230.0f - 10 * searchRadius && angle < 310.0f + 10 * searchRadius;
            }
            case 116: {
                float angle = MathUtil.normalizeAngle((float) MathUtil.negatedAngle(x, y, candidate.getFocusX(), candidate.getFocusY()));
                return angle >= 140.0f - 10 * searchRadius && angle < 220.0f + 10 * searchRadius;
            }
            case 117: {
                float angle = MathUtil.normalizeAngle((float) MathUtil.negatedAngle(x, y, candidate.getFocusX(), candidate.getFocusY()));
                return angle < 40.0f + 10 * searchRadius || angle > 320.0f - 10 * searchRadius;
            }
        }
        // Any other direction matches nothing.
        return false;
    }

    public static void pickNearestInSector(int direction) {
        if (targets == null) targets = new ObjectList();
        int searchRadius = 0;
        boolean found = false;
        // Because closest starts as currentTarget, a search that finds nothing refocuses the
        // current target and restarts its pulse; with no current target nothing is selected.
        PromoControl closest = currentTarget;
        while (!found) {
            IteratorCursor it = targets.iterator();
            Vector3 pos1 = new Vector3();
            Vector3 pos2 = new Vector3();
            float best = Float.MAX_VALUE;
            while (it.next()) {
                PromoControl candidate = (PromoControl) it.current();
                // A candidate must pass both the sector test and isOnScreen, which also rejects
                // focused targets.
                if (isInSector(candidate, currentTarget, direction, searchRadius) && isOnScreen(candidate)) {
                    if (currentTarget != null) {
                        pos2.x = currentTarget.getFocusX();
                        pos2.y = currentTarget.getFocusY();
                    } else {
                        pos2.x = GameManager.screenWidth / 2;
                        pos2.y = GameManager.screenHeight / 2;
                    }
                    pos1.x = candidate.getFocusX();
                    pos1.y = candidate.getFocusY();
                    float distance = MathUtil.distanceBetween(pos1, pos2);
                    if (distance < best) {
                        found = true;
                        best = distance;
                        closest = candidate;
                    }
                }
            }
            if (searchRadius > 4) break;
            searchRadius++;
        }
        focusTarget(closest);
    }

    /**
     * Adds without a duplicate check, unlike scanSkeleton. With autoFocus set, only the first
     * on-screen, not-focused entity is selected.
     */
    public static void scanRoom(RoomView roomView, boolean autoFocus) {
        if (targets == null) targets = new ObjectList();
        for (Attachment attachment : skinAttachments(roomView.getSkeleton())) {
            if (attachment instanceof BoundingBoxAttachment) {
                PromoControl.SpineTarget target = PromoControl.SpineTarget.of(roomView.getSkeleton(), attachment);
                targets.add(target);
                // Once one box is selected autoFocus is false, so the later boxes are only listed.
                if (autoFocus && !target.isFocused() && isOnScreen(target)) {
                    selectTarget(target);
                    autoFocus = false;
                }
            }
        }
    }

    public static void scanSkeleton(Skeleton skeleton, boolean autoFocus) {
        if (targets == null) targets = new ObjectList();
        for (Attachment attachment : skinAttachments(skeleton)) {
            if (attachment instanceof BoundingBoxAttachment) {
                PromoControl.SpineTarget target = PromoControl.SpineTarget.of(skeleton, attachment);
                // The duplicate test runs the list's contains on a freshly made SpineTarget, so it
                // depends on how those compare; the selection below still runs for a box that was
                // already listed.
                if (!targets.contains(target)) {
                    targets.add(target);
                }
                if (autoFocus && !target.isFocused() && isOnScreen(target)) {
                    selectTarget(target);
                    autoFocus = false;
                }
            }
        }
    }

    public static void removeSkeletonTargets(Skeleton skeleton) {
        if (targets == null) return;
        // Each box gets a new SpineTarget, and remove drops whatever entry the list matches to it.
        for (Attachment attachment : skinAttachments(skeleton)) {
            if (attachment instanceof BoundingBoxAttachment) {
                PromoControl.SpineTarget target = PromoControl.SpineTarget.of(skeleton, attachment);
                targets.remove(target);
            }
        }
    }

    /**
     * Takes a box that scanRoom or scanSkeleton already made a target for; any other gives null.
     */
    public static void addBoxTarget(Attachment box) {
        if (targets == null) targets = new ObjectList();
        PromoControl.SpineTarget target = PromoControl.SpineTarget.of(box);
        if (!targets.contains(target)) {
            targets.add(target);
        }
        // Selects even when the target was already listed, which restarts its pulse.
        selectTarget(target);
    }

    public static void drawTargetRing(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch gfx) {
        if (currentTarget != null) {
            // Both sides scale by 1 + 0.1 × sinPhase, between 0.9 and 1.1: a target 100 px wide
            // gives 110 at sweepAngle 90 and 90 at 270.
            Sprite.drawSelection(gfx, currentTarget.getFocusX(), currentTarget.getFocusY(),
                currentTarget.getFocusWidth() * (1.0f + sinPhase * 0.1f),
                currentTarget.getFocusHeight() * (1.0f + sinPhase * 0.1f));
        }
    }
}
