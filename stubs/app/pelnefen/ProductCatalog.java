// Stand-in for the app store's product catalogue. The store cannot be reached here, so a fetch
// returns no products: nothing is priced, granted or revoked. Only a test may set what the next
// fetch returns, with Fetcher.setNextProducts; nothing in the game calls it.
package app.pelnefen;

import app.pelnefen.billing.PurchaseRecord;

public class ProductCatalog
{
	public static class Product
	{
		public String productId;
		public String type;
		public PurchaseRecord purchase;
		public String details;

		/** '@'-separated: title, ..., price at 3, currency code at 4. */
		public String getDetails() {
			return details;
		}
	}

	public static class Fetcher
	{
		static Product[] nextProducts;

		/** The products a test set for this fetch (once), else none. */
		public static synchronized Product[] fetch(String[] productIds) {
			Product[] result = nextProducts == null ? new Product[0] : nextProducts;
			nextProducts = null;
			return result;
		}

		/** For tests only: the next fetch returns these products. */
		public static synchronized void setNextProducts(Product[] products) {
			nextProducts = products;
		}
	}
}
