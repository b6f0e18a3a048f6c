// Stand-in for the ad service's listener interface (the callbacks the ad SDK makes into the game).
// The ad stand-in never calls any of them.
package app.pelnefen.ads;

import app.pelnefen.services.EventType;

public interface AdListener
{
	void onAdDownloadEvent(String event);

	void onAdDownloadFail(String event);

	void onInsufficientFund();

	void buySuccess();

	void buyFail();

	void onReturnFromAd();

	void onReturnFromAdTimeout();

	void onFullScreenEvent();

	void onAdClosedEvent(EventType type);

	void onLoadCompleteEvent();
}
