/*
 * Stateless static helpers for array growth, degree-based trigonometry and rotation, distance,
 * clamping and interpolation, angle normalization, a point-in-polygon test and a Spine hit-test
 * label lookup. AutoAim relies on sinDegrees, negatedAngle, normalizeAngle and distanceBetween for
 * its target search.
 */
package app.store;

import app.game.AnimationPlayer;
import app.game.SpriteFrame;

public class MathUtil {
    /**
     * Returns a longer copy whose added slots are null.
     */
    public static Object[] growObjectArray(Object[] array, int extra) {
        Object[] grown = new Object[array.length + extra];
        System.arraycopy(array, 0, grown, 0, array.length);
        return grown;
    }

    public static float sinDegrees(float degrees) {
        return (float) Math.sin(Math.toRadians(degrees));
    }

    /**
     * Example: edges 0 and 10 with x 5 give t 0.5 and a result of 0.5; x below 0 gives 0 and x
     * above 10 gives 1.
     */
    public static float smoothStep(float edge0, float edge1, float x) {
        float t = clamp(0.0f, 1.0f, (x - edge0) / (edge1 - edge0));
        return t * t * (3.0f - 2.0f * t);
    }

    /**
     * Together with rotatePointX this rotates (x, y) about the centre: centre (0,0), point (1,0)
     * and 90 degrees give about (0, -1).
     */
    public static float rotatePointY(float centerX, float centerY, float x, float y, float degrees) {
        return centerY - (x - centerX) * sinDegrees(degrees) + (y - centerY) * cosDegrees(degrees);
    }

    public static int[] growIntArray(int[] array, int extra) {
        int[] grown = new int[array.length + extra];
        System.arraycopy(array, 0, grown, 0, array.length);
        return grown;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static SpriteFrame[][] growSpriteFrameArray(SpriteFrame[][] array, int extra) {
        SpriteFrame[][] grown = new SpriteFrame[array.length + extra][];
        System.arraycopy(array, 0, grown, 0, array.length);
        return grown;
    }

    /**
     * The cheap box test runs first, and a miss in either test gives null, whereas
     * RoomView.labelAt returns an empty string.
     */
    public static String labelAt(float x, float y, AnimationPlayer animationPlayer) {
        if (animationPlayer.bounds.aabbContainsPoint(x, y)) {
            com.esotericsoftware.spine.attachments.Attachment attachment = animationPlayer.bounds.containsPoint(x, y);
            return attachment != null ? attachment.getName() : null;
        }
        return null;
    }

    public static float cosDegrees(float degrees) {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    public static float angleDegrees(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Integer math multiplies first: 7 and 50 give 350 / 100 = 3.
     */
    public static int percentOf(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * True only when the cross product is strictly positive for every edge, so vertex order
     * matters and a point on an edge fails. The square (0,0),(1,0),(1,1),(0,1) with point
     * (0.5,0.5) gives 0.5 on all four edges, so true; reversed order gives false. An empty array
     * gives true.
     */
    public static boolean isInsidePolygon(Point2 point, Point2[] polygon) {
        int count = polygon.length;
        int j = count - 1;
        int crossings = 0;

        for (int i = 0; i < count; i++) {
            if ((polygon[i].x - polygon[j].x) * (point.y - polygon[j].y) - (polygon[i].y - polygon[j].y) * (point.x - polygon[j].x) > 0.0f) {
                crossings++;
            }
            j = i;
        }

        return crossings == count;
    }

    public static float rotatePointX(float centerX, float centerY, float x, float y, float degrees) {
        return centerX + (x - centerX) * cosDegrees(degrees) + (y - centerY) * sinDegrees(degrees);
    }

    public static double negatedAngle(float x1, float y1, float x2, float y2) {
        return -angleDegrees(x2 - x1, y2 - y1);
    }

    /**
     * z is ignored.
     */
    public static float distanceBetween(Vector3 a, Vector3 b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    /**
     * The bounds come first and the value last.
     */
    public static float clamp(float min, float max, float value) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    /**
     * Maps into 0 up to 360: -30 becomes 330, 725 becomes 5, and -360 first becomes 360 and then
     * 0.
     */
    public static float normalizeAngle(float degrees) {
        if (degrees >= 360.0f) {
            degrees -= (int) (degrees / 360.0f) * 360;
        }
        if (degrees < 0.0f) {
            degrees += (int) (-degrees / 360.0f + 1.0f) * 360;
            if (degrees == 360.0f) {
                degrees = 0.0f;
            }
        }
        return degrees;
    }

    /**
     * Moves along the shorter arc: 350 to 10 at t 0.5 uses a signed gap of 20 and gives 360,
     * wrapped to 0. Java's % keeps the sign, so inputs must lie within 0 to 360.
     */
    public static float lerpAngle(float a, float b, float t) {
        return ((a + ((((b - a) + 360.0f + 180.0f) % 360.0f) - 180.0f) * t) + 360.0f) % 360.0f;
    }
}
