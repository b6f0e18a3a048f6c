/*
 * Job that marks the promo skeleton ready and sets both the current and the previous level of the
 * promo client to -1.
 */
package app.store;

public class ResetTask implements Runnable {
    public final PromoAnimationClient client;

    public ResetTask(PromoAnimationClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        PromoAnimationClient.skeletonReady = true;
        PromoAnimationClient.setCurrentLevel(-1);
        PromoAnimationClient.setPreviousLevel(-1);
    }
}
