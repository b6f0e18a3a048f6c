/*
 * Turns libGDX controller events into key codes for one static KeyMapper, which buttons, sticks
 * and the hat all feed. Button-down, axis and hat events first call selectHandler, which may swap
 * the mapper according to the device name and stick position; button-up does not, so a release
 * goes to whichever mapper is current. Axes 0 and 1 and the hat are turned into InputAction key
 * codes. The action each one holds down is kept in horizontalAction or verticalAction, so that a
 * return to the centre or the dead zone can send the matching key-up.
 */
package app.input;

import app.game.GameMain;
import app.game.InputAction;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;

public class ControllerListener implements com.badlogic.gdx.controllers.ControllerListener {
    /**
     * Shared by every instance and by both selectHandler overloads; every key-down and key-up this
     * class sends goes through it.
     */
    public static KeyMapper handler;
    public static ControllerListener instance = null;
    /**
     * The action held by axis 0 or by the hat's west and east, or NO_ACTION when nothing is held;
     * it tells the release code which key-up to send.
     */
    public InputAction horizontalAction = InputAction.NO_ACTION;
    /**
     * The action held by axis 1 or by the hat's north, or NO_ACTION when nothing is held.
     */
    public InputAction verticalAction = InputAction.NO_ACTION;

    /**
     * Replaces the static mapper, so building a second listener drops whatever mapper
     * selectHandler had picked.
     */
    public ControllerListener() {
        handler = new ModeTwoKeyMapper();
    }

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static ControllerListener getInstance() {
        if (instance == null) {
            instance = new ControllerListener();
        }

        return instance;
    }

    @Override
    public void disconnected(Controller controller) {
        System.out.println("Controller>>>>>>>>>>> Controller disconnected");
    }

    @Override
    public boolean buttonDown(Controller controller, int buttonCode) {
        System.out.println("Controller>>>>>>>>>>> Controller buttonDown");
        // Selection runs first, so the button code reaches the mapper chosen for this device.
        selectHandler(controller);
        ControllerListener.handler.onKeyDown(buttonCode);
        return false;
    }

    /**
     * Picks the key mapper that fits the device name; a stick that rests at the centre keeps the current one.
     */
    public static void selectHandler(String deviceName, int productCode, float x, float y) {
        String name = deviceName.toLowerCase();

        // The stored label is the lowercased device name, so a repeat event from the same device
        // returns here without building a new mapper. A mapper with no label never matches.
        if (( handler != null ) && ( name.equalsIgnoreCase( handler.label )))
            return;

        // Names are tested in this order: Mad Catz, Logitech, Xbox, remote, known product code,
        // anything else. For example, "Logitech Dual Action" with the stick at (0.1, 0.05) is
        // centred and keeps the current mapper, while at (0.5, 0) it gets a ModeFourKeyMapper
        // labelled "logitech dual action".
        if (!name.toLowerCase().contains( "madcatz" ) && !name.toLowerCase().contains( "mad catz" )) {
            if (name.toLowerCase().contains( "logitech" )) {
                if (!isCentered( x, y )) {
                    ControllerListener.handler = new ModeFourKeyMapper();
                    ControllerListener.handler.label = name;
                }
            } else if (name.toLowerCase().contains( "xbox" )) {
                if (!isCentered( x, y )) {
                    ControllerListener.handler = new ModeThreeKeyMapper();
                    ControllerListener.handler.label = name;
                }
            } else if (name.toLowerCase().contains( "remote" )) {
                // Remote and known-product devices switch mappers whatever the stick position; the
                // other branches need the stick off centre.
                ControllerListener.handler = new ModeOneKeyMapper();
                ControllerListener.handler.label = name;
            } else if ((GameMain.instance != null) && GameMain.instance.knownDevices.contains(productCode)) {
                ControllerListener.handler = new KeyboardHandler();
                ControllerListener.handler.label = name;
            } else if (!isCentered( x, y )) {
                ControllerListener.handler = new ModeTwoKeyMapper();
                ControllerListener.handler.label = name;
            }
        } else if (!isCentered( x, y )) {
            ControllerListener.handler = new ModeTwoKeyMapper();
            ControllerListener.handler.label = name;
        }
    }

    /**
     * Picks the key mapper for the device an event comes from; a device with no name keeps the current one.
     */
    public static void selectHandler(Controller controller) {
        // Axes 0 and 1 are read as the stick position that the centring test uses.
        if (controller.getName() != null)
            selectHandler(controller.getName(), 0, controller.getAxis(0), controller.getAxis(1));
    }

    /**
     * Returns true when it pressed or released a key. A value of exactly 0.4 or -0.4 matches
     * neither threshold test, so it returns false and changes nothing.
     */
    public final boolean handleVerticalAxis(float value) {
        try {
            InputAction action = InputAction.NO_ACTION;

            // 0.4 is the dead zone. Beyond it, a negative value presses up (the D-pad up code the
            // mappers read), while a positive value sends nothing and leaves any held action in place.
            if (Math.abs(value) > 0.4F) {
                if (value < 0F) {
                    action = InputAction.ACTION_UP;
                } else {
                    action = InputAction.NO_ACTION;
                }
            }

            // Inside the dead zone only a held vertical action is released; with nothing held,
            // there is nothing to report.
            if (Math.abs(value) < 0.4F) {
                if (verticalAction != InputAction.NO_ACTION) {
                    handler.onKeyUp(verticalAction.keyCode);
                    verticalAction = InputAction.NO_ACTION;
                    return true;
                }

                return false;
            }

            // A held up is not checked first, so each axis event below -0.4 sends another key-down
            // for up.
            if (action != InputAction.NO_ACTION) {
                handler.onKeyDown(action.keyCode);
                verticalAction = action;
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Both axes must be under 0.2 in magnitude: (0.1, 0.15) is centred, (0.1, 0.3) is not.
     */
    public static boolean isCentered(float x, float y)
    {
        boolean bool = true;
        if ((Math.abs(x) < 0.2F) && (Math.abs(y) < 0.2F))
            return bool;

        return !bool;
    }

    @Override
    public void connected(Controller controller)
    {
        System.out.println("Controller>>>>>>>>>>> Controller connected");
    }

    @Override
    public boolean buttonUp(Controller controller, int buttonCode)
    {
        System.out.println("Controller>>>>>>>>>>> Controller button up");
        // No selectHandler call here, so the release goes to the mapper that is current now, even
        // if it changed after the press.
        handler.onKeyUp(buttonCode);
        return false;
    }

    @Override
    public boolean axisMoved(Controller controller, int axisCode, float value)
    {
        try {
            System.out.println("Controller>>>>>>>>>>> Controller axis moved");
            // Axes other than 0 and 1 fall through and return true without sending anything.
            selectHandler(controller);

            if (axisCode == 0)
                return handleHorizontalAxis(value);

            if (axisCode == 1)
                return handleVerticalAxis(value);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean povMoved(Controller controller, int povCode, PovDirection direction)
    {
        try
        {
            System.out.println("Controller>>>>>>>>>>> Controller povMovved");
            selectHandler(controller);
            InputAction action = InputAction.NO_ACTION;
            switch (direction)
            {
                // Diagonals and any other direction leave action as NO_ACTION, so nothing is
                // pressed. The same holds for south.
                default:
                    break;
                case south:
                    action = InputAction.NO_ACTION;
                    break;
                case west:
                    action = InputAction.MOVE_BACKWARD;
                    break;
                case east:
                    action = InputAction.MOVE_FORWARD;
                    break;
                case north:
                    action = InputAction.ACTION_UP;
                    break;
                // Centre releases every held action, horizontal before vertical.
                case center:
                    if (horizontalAction != InputAction.NO_ACTION)
                    {
                        handler.onKeyUp(horizontalAction.keyCode);
                        horizontalAction = InputAction.NO_ACTION;
                    }

                    // If only a horizontal action was held, the centre case ends the switch with
                    // NO_ACTION and returns true below.
                    if (verticalAction != InputAction.NO_ACTION)
                    {
                        handler.onKeyUp(verticalAction.keyCode);
                        verticalAction = InputAction.NO_ACTION;
                        return true;
                    }

            }
            if (action != InputAction.NO_ACTION) {
                // Up goes in the vertical slot, so a later centre or vertical-axis release
                // ends it.
                if ((action == InputAction.ACTION_UP) || (action == InputAction.NO_ACTION))
                    verticalAction = action;
                else {
                    // A hat that moves straight to the other side releases the side it held first.
                    if ((horizontalAction != InputAction.NO_ACTION) && (horizontalAction != action))
                        handler.onKeyUp(horizontalAction.keyCode);
                    horizontalAction = action;
                }
                // The slot is updated before the key-down. Repeating the same direction sends
                // key-down again without a release.
                handler.onKeyDown(action.keyCode);
            }
            return true;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Slider and accelerometer events are not used by this class.
     */
    @Override
    public boolean xSliderMoved(Controller controller, int sliderCode, boolean value)
    {
        return false;
    }

    @Override
    public boolean ySliderMoved(Controller controller, int sliderCode, boolean value)
    {
        return false;
    }

    @Override
    public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value)
    {
        return false;
    }

    /**
     * Returns true when it pressed or released a key. For example, a value of 0.6 after -0.6
     * releases MOVE_BACKWARD, then presses MOVE_FORWARD. A value of exactly ±0.4 returns false and
     * changes nothing.
     */
    public final boolean handleHorizontalAxis(float value)
    {
        try {
            InputAction action = InputAction.NO_ACTION;

            if (Math.abs(value) > 0.4F) {
                if (value > 0F)
                    action = InputAction.MOVE_FORWARD;
                else {
                    action = InputAction.MOVE_BACKWARD;
                }
            }
            if (Math.abs(value) < 0.4F) {
                if (horizontalAction != InputAction.NO_ACTION) {
                    handler.onKeyUp(horizontalAction.keyCode);
                    horizontalAction = InputAction.NO_ACTION;
                    return true;
                }

                return false;
            }

            if (action != InputAction.NO_ACTION) {
                // A stick that jumps to the other side releases the side it held first.
                if ((horizontalAction != InputAction.NO_ACTION) && (horizontalAction != action))
                    handler.onKeyUp(horizontalAction.keyCode);
                handler.onKeyDown(action.keyCode);
                horizontalAction = action;
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
