/*
 * Ties each game action to a libGDX Input.Keys code, read through keyCode.
 */
package app.game;

import com.badlogic.gdx.Input;

// Input actions with their key codes
public enum InputAction
{
    MOVE_FORWARD(Input.Keys.RIGHT), 
    MOVE_BACKWARD(Input.Keys.LEFT), 
    ACTION_UP(Input.Keys.UP), 
    ACTION_DOWN(Input.Keys.DOWN), 
    ACCELERATE(Input.Keys.W), 
    BRAKE(Input.Keys.S), 
    CAMERA_CHANGE(Input.Keys.C), 
    /**
     * NO_ACTION carries 0, the value libGDX uses for Input.Keys.UNKNOWN.
     */
    NO_ACTION(0), 
    SELECT(Input.Keys.ENTER), 
    BACK(Input.Keys.BACK);
    
    public int keyCode;
    
    private InputAction(final int keyCode) {
        this.keyCode = keyCode;
    }
}
