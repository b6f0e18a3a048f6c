package app.license;

import base.tools.Guard;

import app.pelnefen.util.Utility;

public final class ExpiryWatcher implements Runnable {
	@Override
	public void run() {
		try{
			// wait until the expiry date has passed, then until a check fails
			while (!LicenseManager.expiryDate.getTime().before(LicenseManager.startDate.getTime())) {
				Utility.sleep(100000);
			}
			while (!LicenseManager.verify()){
				Utility.sleep(100000);
			}
			Guard.enforce();
		}
		catch (Exception e)		{	e.printStackTrace();	}
		catch (Throwable e)		{	e.printStackTrace();	}
	}
}
