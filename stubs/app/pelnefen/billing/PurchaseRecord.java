// Stand-in for the billing service's purchase record (the product a purchase was made for).
package app.pelnefen.billing;

public class PurchaseRecord
{
	public String productId;

	public PurchaseRecord(String productId) {
		this.productId = productId;
	}
}
