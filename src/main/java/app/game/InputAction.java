package app.game;

// Input actions with their key codes
public enum InputAction
{
    MOVE_FORWARD(22), 
    MOVE_BACKWARD(21), 
    ACTION_UP(19), 
    ACTION_DOWN(20), 
    ACCELERATE(51), 
    BRAKE(47), 
    CAMERA_CHANGE(31), 
    NO_ACTION(0), 
    SELECT(66), 
    BACK(4);
    
    /**
     * Each action has a distinct code, and NO_ACTION uses 0.
     */
    public int keyCode;
    
    private InputAction(final int keyCode) {
        this.keyCode = keyCode;
    }
}
