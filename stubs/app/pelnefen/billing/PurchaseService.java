// Stand-in for the billing service (the app store's in-app purchases). There is no store here: every
// purchase answers unpaid (no purchase, response code 105, failed) and consume does nothing. Only a
// test may set the next result, with setNextResult; nothing in the game calls it.
package app.pelnefen.billing;

public class PurchaseService
{
	static final int RESPONSE_FAILED = 105;

	static int nextCode = RESPONSE_FAILED;
	static Purchase nextPurchase;
	static int lastCode = RESPONSE_FAILED;

	/** Answers the next result set by a test (once), else unpaid. */
	public static synchronized PurchaseRecord purchase(String productId, String payload) {
		Purchase result = nextPurchase;
		lastCode = nextCode;
		nextPurchase = null;
		nextCode = RESPONSE_FAILED;
		return result;
	}

	/** The response code of the last purchase. */
	public static synchronized int getResponseCode() {
		return lastCode;
	}

	public static void consume(PurchaseRecord purchase) {
	}

	/** For tests only: the next purchase answers this code and, if productId is not null, a purchase of it. */
	public static synchronized void setNextResult(int responseCode, String productId) {
		nextCode = responseCode;
		nextPurchase = productId == null ? null : new Purchase(productId);
	}
}
