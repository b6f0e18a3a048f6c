/*
 * Holds one shared worker thread and its running flag; reset clears both.
 */
package app.store;

public class WorkerControl {
    public static Thread worker;
    public static boolean running;

    public static void reset() {
        worker = null;
        running = false;
    }
}
