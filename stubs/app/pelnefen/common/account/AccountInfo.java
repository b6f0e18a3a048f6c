// Stand-in for the account service's signed-in account ids.
package app.pelnefen.common.account;

public class AccountInfo
{
	public String bundleId;
	public String userId;
	public String advertisingId;
}
