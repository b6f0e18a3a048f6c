// Stand-in for the app store's cache of owned products: nothing is owned.
package app.pelnefen;

import java.util.HashSet;
import java.util.Set;

public class ProductOwnership
{
	public static class Cache
	{
		public static Set<String> ownedSkus = new HashSet<String>();
	}
}
