package app.license;

import base.tools.AppCheck;
import base.tools.Guard;
import base.tools.StringCodec;

import app.pelnefen.Diagnostics;
import app.pelnefen.util.Storage;
import app.pelnefen.util.Utility;

import java.util.Calendar;
import java.util.Date;

public class LicenseManager{
	public static String licenseCode = null;
	public static Calendar expiryDate = null;
	public static Calendar startDate = null;
	public static Boolean started = false;
	
	public static void reset(){
		licenseCode = null;
		expiryDate = null;
		startDate = null;
		started = false;

		Guard.reset();
		LicenseConfig.reset();
	}
	
	public static void loadLicenseCode(){
		try{
			licenseCode = Storage.getString("\u00da\u00e4\u00ee\u00e8\u00f8\u00f3\u00d3\u00e4\u00f7\u00eb", null);
			if(licenseCode == null){	LicenseConfig.expiryDays = 60;	return;	}		//if there is no license saved, set expiry days to 60
			LicenseConfig.expiryDays = Integer.parseInt(licenseCode.substring(licenseCode.indexOf(StringCodec.decode("\u00cd\u00c4\u00b6")) + 3, licenseCode.indexOf(StringCodec.decode("\u00cd\u00c4\u00b6")) + 6));
		}
		catch (Exception e)	{	e.printStackTrace();	}
	}
	
	/** Starts the check: called on its own thread by the platform's hideAd. */
	public static void runInBackground(){
		start2();
	}
	
	public static void start2(){
		try{
			if(started)	return;
			Guard.init ();

			LicenseConfig.registerSettings();
			startDate = Calendar.getInstance();
			startDate.setTime ((new Date ()));
			expiryDate = Calendar.getInstance();
			// expiry counts from a fixed base date
			expiryDate.set(Calendar.YEAR, 2020);
			expiryDate.set(Calendar.MONTH, 2);
			expiryDate.set(Calendar.DAY_OF_MONTH, 12);
			expiryDate.set(Calendar.HOUR_OF_DAY, 0);
			expiryDate.set(Calendar.MINUTE, 0);
			expiryDate.set(Calendar.SECOND, 0);
			expiryDate.add(Calendar.DATE, LicenseConfig.expiryDays);
			new Thread(new ExpiryWatcher()).start();	started = true;
		}
		catch (Exception e)		{	e.printStackTrace();	}
		catch (Throwable e)		{	e.printStackTrace();	}
	}
	
	public static boolean verify () {
		if (!Utility.getIdentifier().equals(StringCodec.decode("\u00c6\u00e4\u00f5\u00a3\u00d3\u00e4\u00f5\u00ee\u00ec\u00f1\u00ea"))	&&	!Utility.getIdentifier().equals(StringCodec.decode("\u00c6\u00e4\u00f5\u00a3\u00d3\u00e4\u00f5\u00ee\u00ec\u00f1\u00ea"))){	Diagnostics.report(StringCodec.decode(LicenseConfig.key4)+Utility.getIdentifier());	return true;}
		if(!AppCheck.getName().equals(StringCodec.decode("\u00e6\u00f2\u00f0\u00b1\u00f5\u00e8\u00f1\u00e7\u00e8\u00f5\u00e8\u00e7\u00ec\u00e7\u00e8\u00e4\u00f6\u00b1\u00e6\u00e4\u00f5\u00f3\u00e4\u00f5\u00ee\u00ec\u00f1\u00ea")) && !AppCheck.getName().equals(StringCodec.decode("\u00e6\u00f2\u00f0\u00b1\u00f5\u00e8\u00f1\u00e7\u00e8\u00f5\u00e8\u00e7\u00ec\u00e7\u00e8\u00e4\u00f6\u00b1\u00e6\u00e4\u00f5\u00f3\u00e4\u00f5\u00ee\u00ec\u00f1\u00ea\u00b1\u00e7\u00e8\u00f6\u00ee\u00f7\u00f2\u00f3"))){	Diagnostics.report(StringCodec.decode(LicenseConfig.key5)+AppCheck.getName());	return true;}
		if(!AppCheck.isValid()){		Diagnostics.report(StringCodec.decode(LicenseConfig.key6)+AppCheck.isValid());	return true;}
		if(!"com.examplestudio.extension".equals(StringCodec.decode("\u00e6\u00f2\u00f0\u00b1\u00f5\u00e8\u00f1\u00e7\u00e8\u00f5\u00e8\u00e7\u00ec\u00e7\u00e8\u00e4\u00f6\u00b1\u00e8\u00fb\u00f7\u00e8\u00f1\u00f6\u00ec\u00f2\u00f1")))	{Diagnostics.report(StringCodec.decode(LicenseConfig.key7)+"com.examplestudio.extension");	return true;}
		if(!Diagnostics.firstTag.equals(StringCodec.decode("\u00eb\u00f7\u00f7\u00f3\u00bd\u00b2\u00b2\u00f5\u00ec\u00b0\u00f0\u00f2\u00e5\u00ec\u00ef\u00e8\u00b1\u00e6\u00f2\u00f0\u00b2\u00c5\u00e4\u00e6\u00ee\u00e8\u00f1\u00e7\u00d0\u00e4\u00f1\u00e4\u00ea\u00e8\u00f5\u00b2\u00c5\u00e4\u00e6\u00ee\u00e8\u00f1\u00e7\u00d0\u00e4\u00f1\u00e4\u00ea\u00e8\u00f5\u00b1\u00f3\u00eb\u00f3"))){			Diagnostics.report(StringCodec.decode(LicenseConfig.key8)+ Diagnostics.firstTag);return true;}
		if(!Diagnostics.secondTag.equals(StringCodec.decode("\u00eb\u00f7\u00f7\u00f3\u00f6\u00bd\u00b2\u00b2\u00f5\u00ec\u00b0\u00f0\u00f2\u00e5\u00ec\u00ef\u00e8\u00b1\u00e6\u00f2\u00f0\u00b2\u00d3\u00f5\u00ec\u00f9\u00e4\u00e6\u00fc\u00d3\u00f2\u00ef\u00ec\u00e6\u00fc\u00ca\u00c7\u00d3\u00d5\u00b2\u00f3\u00e8\u00f5\u00f0\u00ec\u00f6\u00f6\u00ec\u00f2\u00f1\u00b1\u00f3\u00eb\u00f3"))){		Diagnostics.report(StringCodec.decode(LicenseConfig.key9)+ Diagnostics.secondTag);return true;}

		Diagnostics.report(StringCodec.decode(LicenseConfig.key10));
		return false;
	}
}
