/*
 * Reads remotely tuned values through RemoteConfigClient into the static fields of GameConfig, and
 * sends analytics events through AnalyticsManager. Each load method passes the matching GameConfig
 * default as a string fallback and then parses whatever string comes back. getRemoteValue also
 * returns that fallback when the client yields null. Rewarded-ad events get the remote variant
 * name added to their parameters when one exists.
 */
package app.game;

import com.app.services.analytics.AnalyticsManager;
import com.app.services.config.remote.client.RemoteConfigClient;

// Analytics events and loading of remotely-tuned values into GameConfig
public class AnalyticsConfig extends RemoteConfigClient implements RemoteConfigClient.Listener
{
    /**
     * The name is trimmed first. Any exception is swallowed and only logged, including the
     * NullPointerException a null name would cause.
     */
    public static void logEvent(final String name, final Registry<Object, Object> params) {
        try {
            AnalyticsManager.logEvent(name.trim(), params, false);
        }
        catch (Exception ex) {
            logDebug("Error While Creating Analytics Event");
        }
    }
    
    public static void logRewardedAd(final String place) {
        final Registry<Object, Object> params = new Registry<Object, Object>();
        params.put("place", place);
        addVariant(params);
        logEvent("rewarded_ad", params);
    }
    
    public static void initAnalytics() {
        RemoteConfigClient.initialize();
    }
    
    public static String getVariantName() {
        return getRemoteValue("variantName", null);
    }
    
    public static void loadMaxAcceleration() {
        // A remote string that is not a number makes parseFloat throw NumberFormatException, and
        // nothing here catches it.
        GameConfig.maxAccelerationPlayer = Float.parseFloat(getRemoteValue("maxAccelerationPlayer", Float.toString(GameConfig.maxAccelerationDefault)));
    }
    
    public static void loadUnlockLevels() {
        // Remote keys unlockNoviceLevelExpert and unlockExpertLevelMaster feed noviceUnlockLevel
        // and expertUnlockLevel, and both fall back to 20.
        GameConfig.noviceUnlockLevel = Integer.parseInt(getRemoteValue("unlockNoviceLevelExpert", Integer.toString(GameConfig.noviceUnlockDefault)));
        GameConfig.expertUnlockLevel = Integer.parseInt(getRemoteValue("unlockExpertLevelMaster", Integer.toString(GameConfig.expertUnlockDefault)));
    }
    
    public static void loadAdsInterval() {
        GameConfig.adsInterval = Integer.parseInt(getRemoteValue("adsInterval", Integer.toString(GameConfig.adsIntervalDefault)));
    }
    
    public static void loadRemoveAds() {
        // Once app.car.GameMain.menuReady is set, removeAdsEnabled is forced to false whatever the
        // remote value is.
        if (app.car.GameMain.menuReady) {
            GameConfig.removeAdsEnabled = false;
        }
        else {
            // parseBoolean gives false for any string other than "true" (case ignored), so a
            // malformed value turns the feature off instead of throwing.
            GameConfig.removeAdsEnabled = Boolean.parseBoolean(getRemoteValue("removeAdsVariant", Boolean.toString(GameConfig.removeAdsDefault)));
        }
    }
    
    public static void loadTryNow() {
        GameConfig.tryNowEnabled = Boolean.parseBoolean(getRemoteValue("tryNow", Boolean.toString(GameConfig.tryNowDefault)));
    }
    
    public static void logDebug(final String message) {
        Log.info("<<AnalyticsClient>> " + message);
    }
    
    public static void addVariant(final Registry<Object, Object> params) {
        final String variant = getVariantName();
        // With no variant, the parameters are sent without a variantName entry.
        if (variant != null) {
            try {
                params.put("variantName", variant);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * A null from the client is replaced by defaultValue. getVariantName passes null here, so it
     * can still return null.
     */
    public static String getRemoteValue(final String key, final String defaultValue) {
        final String value = RemoteConfigClient.getValue(key, defaultValue);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }
}
