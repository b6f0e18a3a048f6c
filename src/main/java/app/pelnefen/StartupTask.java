/*
 * Runs startup steps in a fixed order: consent setup; core, module, service and feature setup; a
 * rooted-device flag saved to storage; offer wall setup; and last, a notification string from the
 * launching activity's intent extras. Each step after consent setup has its own try block, so a
 * caught failure is printed and the later steps still run.
 */
package app.pelnefen;

import android.app.Activity;
import android.os.Bundle;

import app.pelnefen.ads.OfferWall;

import app.pelnefen.core.CoreInitializer;
import app.pelnefen.features.FeatureInitializer;
import app.pelnefen.modules.loader.ModuleLoader;
import app.pelnefen.notifications.NotificationHandler;
import app.pelnefen.services.ServiceStarter;
import app.pelnefen.util.Storage;
import app.pelnefen.util.Utility;

public final class StartupTask implements Runnable {
    public final Object activity;


    public StartupTask(Object activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Has no try block, so an exception here stops every later step; it uses
        // ExtensionManager.activity, not the activity passed to this task.
        ConsentManager.init(ExtensionManager.activity);

        try {
            // Only a missing class is caught here and for services and features; any other
            // exception ends the run and skips the later steps.
            CoreInitializer.initialize();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        try {
            ModuleLoader.loadModules();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ServiceStarter.startServices();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        try {
            FeatureInitializer.initialize();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        try {
            // The value is saved as the string "true" or "false".
            Storage.save("_RIE_isRooted", String.valueOf(Utility.isDeviceRooted()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OfferWall.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String notification = null;
        try {
            // A launch intent without extras makes extras null; that exception is caught here, so
            // notification stays null and handleNotification is still called.
            try {
                Bundle extras = null;
                extras = ((Activity) activity).getIntent()
                        .getExtras();
                notification = extras.getString("notification");
            } catch (NullPointerException e) {
                notification = null;
            }

            NotificationHandler.handleNotification(notification);

        } catch (Exception e) {
            DebugLog.logger.info(
                    "Exception while processing notification");
            e.printStackTrace();
        }
    }
}
