// Stand-in for the billing service under the name the dynamic-pack code uses; the same service as
// PurchaseService (same unpaid answers, same test-set result).
package app.pelnefen.billing;

public class Billing
{
	public static Purchase purchase(String productId, String payload) {
		return (Purchase) PurchaseService.purchase(productId, payload);
	}

	public static int getResponseCode() {
		return PurchaseService.getResponseCode();
	}

	public static void consume(Purchase purchase) {
		PurchaseService.consume(purchase);
	}
}
