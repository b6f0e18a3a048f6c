/*
 * Started on a new thread by PromoAnimationClient.onInitialized; it logs and then runs the
 * blocking initSkeleton off the caller's thread.
 */
package app.store;

import app.game.Log;

public class PromoInitTask implements Runnable
{
	public final PromoAnimationClient client;
	public PromoInitTask(final PromoAnimationClient client) {
		this.client = client;
	}
	@Override
	public void run() {
		Log.info( "<<Promo>>All spots initialized" );
		PromoAnimationClient.runInit(this.client);
	}
}
