// Stand-in for the account service. No one is signed in (current stays null).
package app.pelnefen.common.account;

public class AccountManager
{
	public static AccountInfo current;
}
