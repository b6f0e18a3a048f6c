/*
 * Defines boxed Integer codes 401 through 415, all but the first named for a game sound. Each is
 * created with new Integer and is therefore a distinct object, so compare them by value with
 * equals or unboxing, not with == between Integers.
 */
package app.car;

public class EventCodes {

    public static final Integer eventCode401 = new Integer(401);
    public static final Integer accelerationSound = new Integer(402);
    public static final Integer idleSound = new Integer(403);
    public static final Integer carStartSound = new Integer(404);
    public static final Integer majorCrashSound = new Integer(405);
    public static final Integer normalCrashSound = new Integer(406);
    public static final Integer smallCrashSound = new Integer(407);
    public static final Integer brakeSound = new Integer(408);
    public static final Integer levelClearSound = new Integer(409);
    public static final Integer levelFailSound = new Integer(410);
    public static final Integer smallBrakeSound = new Integer(411);
    public static final Integer gearSound = new Integer(412);
    public static final Integer cameraSound = new Integer(413);
    public static final Integer tinyBrakeSound = new Integer(414);
    public static final Integer rectangleGreenSound = new Integer(415);

}
