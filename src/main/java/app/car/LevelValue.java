/*
 * Mutable holder for one int that LevelSettings fills and returns.
 */
package app.car;

public class LevelValue {
    public int value;
}
