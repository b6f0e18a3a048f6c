package app.car;

/**
 * Event code constants from 401 to 415.
 */
public class EventCodes {

    /**
     * new Integer always makes a distinct object, so compare these with equals and never with ==,
     * since == against an autoboxed 401 is false.
     */
    public static final Integer eventCode401 = new Integer(401);
    public static final Integer eventCode402 = new Integer(402);
    public static final Integer eventCode403 = new Integer(403);
    public static final Integer eventCode404 = new Integer(404);
    public static final Integer eventCode405 = new Integer(405);
    public static final Integer eventCode406 = new Integer(406);
    public static final Integer eventCode407 = new Integer(407);
    public static final Integer eventCode408 = new Integer(408);
    public static final Integer eventCode409 = new Integer(409);
    public static final Integer eventCode410 = new Integer(410);
    public static final Integer eventCode411 = new Integer(411);
    public static final Integer eventCode412 = new Integer(412);
    public static final Integer eventCode413 = new Integer(413);
    public static final Integer eventCode414 = new Integer(414);
    public static final Integer eventCode415 = new Integer(415);

}
