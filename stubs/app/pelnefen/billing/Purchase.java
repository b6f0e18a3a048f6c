// Stand-in for the billing service's purchase, the same record as PurchaseRecord under the name the
// dynamic-pack code uses (it passes a Purchase where a PurchaseRecord is asked for).
package app.pelnefen.billing;

public class Purchase extends PurchaseRecord
{
	public Purchase(String productId) {
		super(productId);
	}
}
