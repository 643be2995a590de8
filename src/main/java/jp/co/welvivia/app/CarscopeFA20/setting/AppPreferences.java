/*
 * Keeps the app's settings in one Android SharedPreferences file and hands every caller the same
 * eagerly created object. Each getter reads one key with a default written inline, each setter
 * writes one key and commits, and a few flags live only in fields for the life of the process.
 * migrateLegacyPrefs copies the legacy file into the current one when no copy flag is present;
 * invalidateCache and clearAll are its only callers, and clearAll empties the file first so the
 * copy runs again. The drawer and mileage accessors build keys from an index, so each reader and
 * its writer must format that index the same way.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.SharedPreferences;
import android.os.Environment;

import java.util.Locale;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;

/**
 * Process-wide access to the "Carscope" preference file, which is copied once from the legacy file
 * in migrateLegacyPrefs. Each getter supplies its own default, and most of these must equal the
 * defaults used in that copy. A few flags (promotionOverride, showFps, launchType,
 * newDesign, protocolAvailable) are kept only in memory and never stored.
 */
public final class AppPreferences {

    /**
     * Built when the class loads, so getInstance needs no null check or locking.
     * getEffectiveProtocolType reads protocolAvailable through this field rather than through
     * this.
     */
    private static final AppPreferences instance = new AppPreferences();
    /**
     * Null until the first getPrefs call, which caches the file object here. invalidateCache sets
     * it back to null so the next access asks the application for the file again.
     */
    private SharedPreferences prefs = null;
    /**
     * Held only in memory and OR'ed with the stored promotion mode in isPromotionActive.
     * migrateLegacyPrefs sets it to false on every call, so both invalidateCache and clearAll turn
     * the override off.
     */
    private boolean promotionOverride = false;
    /**
     * Not stored, so each new process starts with it off until setShowFps is called.
     */
    private boolean showFps = false;
    /**
     * Not stored; it reads 0 in each new process until setLaunchType changes it.
     */
    private int launchType = 0;
    /**
     * Not stored, and unlike the other in-memory flags it starts as true.
     */
    private boolean newDesign = true;
    /**
     * Starts false, so getEffectiveProtocolType returns 1 until setProtocolAvailable(true) is
     * called in this process.
     */
    private boolean protocolAvailable = false;

    /**
     * Returns the object made at class load, the same object on every call.
     */
    public static AppPreferences getInstance() {
        return instance;
    }

    /**
     * Always returns true and reads no stored setting.
     */
    public static boolean isEnabled() {
        return true;
    }

    // Copies all settings from the legacy preference file once, then marks the copy as done.
    private void migrateLegacyPrefs() {
        // sp and newPrefs below both come from getPrefs, so they are the same cached object. The
        // copy flag is therefore read from, and later written to, the file being filled.
        SharedPreferences sp = getPrefs();
        // Runs before the flag check, so the override is dropped even when no copy takes place.
        this.promotionOverride = false;
        // The flag is missing on a first run and after clearAll, because clear() removes it. In
        // both cases getBoolean falls back to false and the copy below runs.
        if (!sp.getBoolean("PrefKeyAlreadyCopied", false)) {
            // Mode 0 is Context.MODE_PRIVATE. If no legacy file exists, Android returns an empty
            // preferences object, so every read below yields its inline default and those defaults
            // are then written into the new file as real keys.
            SharedPreferences legacy = CarscopeApplication.getInstance().getSharedPreferences("jp.co.sbc.app.Carscope.setting.am", 0);
            SharedPreferences newPrefs = getPrefs();
            // With an empty legacy file, PrefKeyHasShownLicense is copied as false, the same value
            // isLicenseShown returns for a missing key. A copied default and an absent key
            // therefore read alike through that getter.
            boolean hasLicense = legacy.getBoolean("PrefKeyHasShownLicense", false);
            boolean hasHw = legacy.getBoolean("PrefKeyHasShownHwNecessity", false);
            int protocolType = legacy.getInt("PrefKeyProtocolType", 0);
            int fuelCorrect = legacy.getInt("PrefKeyFuelCorrect", 1000);
            int speedCorrect = legacy.getInt("PrefKeySpeedCorrect", 100);
            float fuelTarget = legacy.getFloat("PrefKeyFuelTarget", 10.0f);
            int unitType = legacy.getInt("PrefKeyUnitType", 0);
            // Strings default to the empty string here, the same fallback that getDeviceAddress
            // and getDeviceName use.
            String deviceAddr = legacy.getString("PrefKeyDeviceAddress", "");
            String deviceName = legacy.getString("PrefKeyDeviceName", "");
            boolean gpsWarn = legacy.getBoolean("PrefKeyGpsWarningEnabled", true);
            boolean nwWarn = legacy.getBoolean("PrefKeyNwWarningEnabled", true);
            boolean logEnabled = legacy.getBoolean("PrefKeyLogEnabled", true);
            int logInterval = legacy.getInt("PrefKeyLogInterval", 2);
            int integrationNum = legacy.getInt("PrefKeyIntegrationNumber", 0);
            int meterStyle = legacy.getInt("PrefKeyMeterStyle", 0);
            int scaleMode = legacy.getInt("PrefKeyScaleMode", 0);
            // The warning thresholds use the same defaults as their getters. For example,
            // PrefKeyWarningRev becomes 4000.0f here and getWarningRev also falls back to 4000.0f.
            float warnSpeed = legacy.getFloat("PrefKeyWarningSpeed", 100.0f);
            float warnRev = legacy.getFloat("PrefKeyWarningRev", 4000.0f);
            float warnWater = legacy.getFloat("PrefKeyWarningWater", 110.0f);
            float warnIgn = legacy.getFloat("PrefKeyWarningIgn", 40.0f);
            float warnCorrect = legacy.getFloat("PrefKeyWarningCorrect", 5.0f);
            float warnLearn = legacy.getFloat("PrefKeyWarningLearn", 5.0f);
            float warnAir = legacy.getFloat("PrefKeyWarningAir", 3.5f);
            float warnInTemp = legacy.getFloat("PrefKeyWarningInTemp", 100.0f);
            float warnThrottle1 = legacy.getFloat("PrefKeyWarningThrottle1", 60.0f);
            float warnThrottle2 = legacy.getFloat("PrefKeyWarningThrottle2", 80.0f);
            float warnInMani = legacy.getFloat("PrefKeyWarningInMani", 1.2f);
            float warnO2Volt = legacy.getFloat("PrefKeyWarningO2Volt", 1.0f);
            float warnAirFlow = legacy.getFloat("PrefKeyWarningAirFlow", 3.0f);
            float warnInjector = legacy.getFloat("PrefKeyWarningInjector", 20.0f);
            float warnAccel = legacy.getFloat("PrefKeyWarningAccel", 60.0f);
            float warnEgOilTemp = legacy.getFloat("PrefKeyWarningEGOilTemp", 110.0f);
            float warnTmOilTemp = legacy.getFloat("PrefKeyWarningTMOilTemp", 110.0f);
            boolean snsCalendar = legacy.getBoolean("PrefKeySnsCalendarEnabled", false);
            boolean warnTrouble = legacy.getBoolean("PrefKeyWarnTrouble", true);
            float warnThrottleVolt = legacy.getFloat("PrefKeyWarningThrottleVolt", 3.0f);
            float warnAccelVolt = legacy.getFloat("PrefKeyWarningAccelVolt", 3.0f);
            float warnAirFlowFreq = legacy.getFloat("PrefKeyWarningAirFlowFreq", 700.0f);
            // Maintenance distances default to -1 and dates to -1L, as in their getters, so an
            // item with no record still reads -1 after the copy.
            int engineOilDist = legacy.getInt("PrefKeyEngineOilChangeDistance", -1);
            long engineOilDate = legacy.getLong("PrefKeyEngineOilChangeDate", -1L);
            int acDist = legacy.getInt("PrefKeyAirCleanerChangeDistance", -1);
            long acDate = legacy.getLong("PrefKeyAirCleanerChangeDate", -1L);
            int filterDist = legacy.getInt("PrefKeyOilFilterChangeDistance", -1);
            long filterDate = legacy.getLong("PrefKeyOilFilterChangeDate", -1L);
            int fTireDist = legacy.getInt("PrefKeyFrontTireChangeDistance", -1);
            long fTireDate = legacy.getLong("PrefKeyFrontTireChangeDate", -1L);
            int rTireDist = legacy.getInt("PrefKeyRearTireChangeDistance", -1);
            long rTireDate = legacy.getLong("PrefKeyRearTireChangeDate", -1L);
            long fTireCheck = legacy.getLong("PrefKeyFrontTireCheckDate", -1L);
            // Both tire pressure values default to 200, matching getFrontTireAirPressure and
            // getRearTireAirPressure.
            int fTirePressure = legacy.getInt("PrefKeyFrontTireAirPressure", 200);
            long rTireCheck = legacy.getLong("PrefKeyRearTireCheckDate", -1L);
            int rTirePressure = legacy.getInt("PrefKeyRearTireAirPressure", 200);
            int fPadDist = legacy.getInt("PrefKeyFrontBrakePadChangeDistance", -1);
            long fPadDate = legacy.getLong("PrefKeyFrontBrakePadChangeDate", -1L);
            int rPadDist = legacy.getInt("PrefKeyRearBrakePadChangeDistance", -1);
            long rPadDate = legacy.getLong("PrefKeyRearBrakePadChangeDate", -1L);
            int spDist = legacy.getInt("PrefKeySparkPlugChangeDistance", -1);
            long spDate = legacy.getLong("PrefKeySparkPlugChangeDate", -1L);
            int batDist = legacy.getInt("PrefKeyBatteryChangeDistance", -1);
            long batDate = legacy.getLong("PrefKeyBatteryChangeDate", -1L);
            long inspDate = legacy.getLong("PrefKeyCarInspectionDate", -1L);
            // Every notified flag defaults to false, so a legacy file without them leaves all
            // inspection and part notifications unsent.
            boolean inspN = legacy.getBoolean("PrefKeyCarInspectionNotified", false);
            boolean insp6N = legacy.getBoolean("PrefKeyCarInspection6MonthsNotified", false);
            boolean insp12N = legacy.getBoolean("PrefKeyCarInspection12MonthsNotified", false);
            boolean insp18N = legacy.getBoolean("PrefKeyCarInspection18MonthsNotified", false);
            boolean insp24N = legacy.getBoolean("PrefKeyCarInspection24MonthsNotified", false);
            boolean insp30N = legacy.getBoolean("PrefKeyCarInspection30MonthsNotified", false);
            boolean engOilN = legacy.getBoolean("PrefKeyEngineOilChangeNotified", false);
            boolean acN = legacy.getBoolean("PrefKeyAirCleanerChangeNotified", false);
            boolean filterN = legacy.getBoolean("PrefKeyOilFilterChangeNotified", false);
            boolean fTireN = legacy.getBoolean("PrefKeyFrontTireChangeNotified", false);
            boolean rTireN = legacy.getBoolean("PrefKeyRearTireChangeNotified", false);
            boolean fTireAirN = legacy.getBoolean("PrefKeyFrontTireAirNotified", false);
            boolean rTireAirN = legacy.getBoolean("PrefKeyRearTireAirNotified", false);
            boolean fPadN = legacy.getBoolean("PrefKeyFrontBrakePadChangeNotified", false);
            boolean rPadN = legacy.getBoolean("PrefKeyRearBrakePadChangeNotified", false);
            boolean spN = legacy.getBoolean("PrefKeySparkPlugChangeNotified", false);
            boolean batN = legacy.getBoolean("PrefKeyBatteryChangeNotified", false);
            // These warn defaults (12, 48, 24, 48, 2, 48, 48, 48) match the getChange...Warn
            // getters one for one, in the same order.
            int w1 = legacy.getInt("PrefKeyChangeEngineOilWarn", 12);
            int w2 = legacy.getInt("PrefKeyChangeAirCleanerWarn", 48);
            int w3 = legacy.getInt("PrefKeyChangeOilFilterWarn", 24);
            int w4 = legacy.getInt("PrefKeyChangeTireWarn", 48);
            int w5 = legacy.getInt("PrefKeyChangeTireAirWarn", 2);
            int w6 = legacy.getInt("PrefKeyChangeBrakePadWarn", 48);
            int w7 = legacy.getInt("PrefKeyChangeSparkPlugWarn", 48);
            int w8 = legacy.getInt("PrefKeyChangeBatteryWarn", 48);
            boolean bugShown = legacy.getBoolean("PrefKeyBugReportShown", false);
            boolean bugEnabled = legacy.getBoolean("PrefKeyBugReportEnabled", false);
            boolean aquaShown = legacy.getBoolean("PrefKeyAquaGideShown", false);
            boolean charShown = newPrefs.getBoolean("PrefKeyCharChartShown", true);
            boolean convert = newPrefs.getBoolean("PrefKeyConvertUnloced", false);
            int cartBg = legacy.getInt("PrefKeyCartBackground", 0);
            String cartPath = legacy.getString("PrefKeyCartFilePath", "");
            // These gauge drawer defaults (12, 18, 2, 43) are stored as real keys. After the copy,
            // getIntegrationGaugeDrawer returns them for indexes 0 to 3 instead of its own -1
            // fallback.
            int g0 = legacy.getInt("PrefKeyIntegrationGaugeDrawer0", 12);
            int g1 = legacy.getInt("PrefKeyIntegrationGaugeDrawer1", 18);
            int g2 = legacy.getInt("PrefKeyIntegrationGaugeDrawer2", 2);
            int g3 = legacy.getInt("PrefKeyIntegrationGaugeDrawer3", 43);
            // The digital drawer and multi drawer defaults here match the per-index fallbacks in
            // getIntegrationDigitalDrawer and getMultiDrawer, so copied and missing values agree.
            int d0 = legacy.getInt("PrefKeyIntegrationDigitalDrawer0", 48);
            int d1 = legacy.getInt("PrefKeyIntegrationDigitalDrawer1", 50);
            int d2 = legacy.getInt("PrefKeyIntegrationDigitalDrawer2", 10);
            int d3 = legacy.getInt("PrefKeyIntegrationDigitalDrawer3", 45);
            int d4 = legacy.getInt("PrefKeyIntegrationDigitalDrawer4", 46);
            int m00 = legacy.getInt("PrefKeyMultiDrawer00", 47);
            int m01 = legacy.getInt("PrefKeyMultiDrawer01", 48);
            int m02 = legacy.getInt("PrefKeyMultiDrawer02", 1);
            int m03 = legacy.getInt("PrefKeyMultiDrawer03", 3);
            int m04 = legacy.getInt("PrefKeyMultiDrawer04", 50);
            int m05 = legacy.getInt("PrefKeyMultiDrawer05", 49);
            int m06 = legacy.getInt("PrefKeyMultiDrawer06", 43);
            int m07 = legacy.getInt("PrefKeyMultiDrawer07", 12);
            int m08 = legacy.getInt("PrefKeyMultiDrawer08", 2);
            int m09 = legacy.getInt("PrefKeyMultiDrawer09", 20);
            int m10 = legacy.getInt("PrefKeyMultiDrawer10", 45);
            int m11 = legacy.getInt("PrefKeyMultiDrawer11", 46);
            int m12 = legacy.getInt("PrefKeyMultiDrawer12", 40);
            int m13 = legacy.getInt("PrefKeyMultiDrawer13", 41);
            int m14 = legacy.getInt("PrefKeyMultiDrawer14", 42);
            int m15 = legacy.getInt("PrefKeyMultiDrawer15", 39);
            String offMask = legacy.getString("PrefKeyOfflineDataMask", "0000FFFFFFFFFFFF");
            int offInt = legacy.getInt("PrefKeyOfflineInterval", 5);
            int offDist = legacy.getInt("PrefKeyOfflineDistance", -1);
            int offReqDist = legacy.getInt("PrefKeyOfflineReqDistance", 0);
            boolean offReq = legacy.getBoolean("PrefKeyOfflineSendReq", false);
            // Key strings such as "PrefecenceKeyPromotionMode" must keep this exact spelling.
            // setPromotionMode and isPromotionMode use the same string, and changing it in one
            // place would split reads from writes and orphan stored values.
            boolean carMode = legacy.getBoolean("PrefecenceKeyCarscopeMode", true);
            boolean promoMode = legacy.getBoolean("PrefecenceKeyPromotionMode", false);
            int zoomType = legacy.getInt("PreferenceKeyCustomZoomType", 0);

            // Every value goes into one editor, so the new file receives the whole set in a single
            // write instead of one write per key.
            SharedPreferences.Editor ed = newPrefs.edit();
            ed.putBoolean("PrefKeyHasShownLicense", hasLicense);
            ed.putBoolean("PrefKeyHasShownHwNecessity", hasHw);
            ed.putInt("PrefKeyProtocolType", protocolType);
            ed.putInt("PrefKeyFuelCorrect", fuelCorrect);
            ed.putInt("PrefKeySpeedCorrect", speedCorrect);
            ed.putFloat("PrefKeyFuelTarget", fuelTarget);
            ed.putInt("PrefKeyUnitType", unitType);
            ed.putString("PrefKeyDeviceAddress", deviceAddr);
            ed.putString("PrefKeyDeviceName", deviceName);
            ed.putBoolean("PrefKeyGpsWarningEnabled", gpsWarn);
            ed.putBoolean("PrefKeyNwWarningEnabled", nwWarn);
            ed.putBoolean("PrefKeyLogEnabled", logEnabled);
            ed.putInt("PrefKeyLogInterval", logInterval);
            ed.putInt("PrefKeyIntegrationNumber", integrationNum);
            ed.putInt("PrefKeyMeterStyle", meterStyle);
            ed.putInt("PrefKeyScaleMode", scaleMode);
            ed.putFloat("PrefKeyWarningSpeed", warnSpeed);
            ed.putFloat("PrefKeyWarningRev", warnRev);
            ed.putFloat("PrefKeyWarningWater", warnWater);
            ed.putFloat("PrefKeyWarningIgn", warnIgn);
            ed.putFloat("PrefKeyWarningCorrect", warnCorrect);
            ed.putFloat("PrefKeyWarningLearn", warnLearn);
            ed.putFloat("PrefKeyWarningAir", warnAir);
            ed.putFloat("PrefKeyWarningInTemp", warnInTemp);
            ed.putFloat("PrefKeyWarningThrottle1", warnThrottle1);
            ed.putFloat("PrefKeyWarningThrottle2", warnThrottle2);
            ed.putFloat("PrefKeyWarningInMani", warnInMani);
            ed.putFloat("PrefKeyWarningO2Volt", warnO2Volt);
            ed.putFloat("PrefKeyWarningAirFlow", warnAirFlow);
            ed.putFloat("PrefKeyWarningInjector", warnInjector);
            ed.putFloat("PrefKeyWarningAccel", warnAccel);
            ed.putFloat("PrefKeyWarningEGOilTemp", warnEgOilTemp);
            ed.putFloat("PrefKeyWarningTMOilTemp", warnTmOilTemp);
            ed.putFloat("PrefKeyWarningThrottleVolt", warnThrottleVolt);
            ed.putFloat("PrefKeyWarningAccelVolt", warnAccelVolt);
            ed.putFloat("PrefKeyWarningAirFlowFreq", warnAirFlowFreq);
            ed.putBoolean("PrefKeySnsCalendarEnabled", snsCalendar);
            ed.putBoolean("PrefKeyWarnTrouble", warnTrouble);
            ed.putInt("PrefKeyEngineOilChangeDistance", engineOilDist);
            ed.putLong("PrefKeyEngineOilChangeDate", engineOilDate);
            ed.putInt("PrefKeyAirCleanerChangeDistance", acDist);
            ed.putLong("PrefKeyAirCleanerChangeDate", acDate);
            ed.putInt("PrefKeyOilFilterChangeDistance", filterDist);
            ed.putLong("PrefKeyOilFilterChangeDate", filterDate);
            ed.putInt("PrefKeyFrontTireChangeDistance", fTireDist);
            ed.putLong("PrefKeyFrontTireChangeDate", fTireDate);
            ed.putInt("PrefKeyRearTireChangeDistance", rTireDist);
            ed.putLong("PrefKeyRearTireChangeDate", rTireDate);
            ed.putLong("PrefKeyFrontTireCheckDate", fTireCheck);
            ed.putInt("PrefKeyFrontTireAirPressure", fTirePressure);
            ed.putLong("PrefKeyRearTireCheckDate", rTireCheck);
            ed.putInt("PrefKeyRearTireAirPressure", rTirePressure);
            ed.putInt("PrefKeyFrontBrakePadChangeDistance", fPadDist);
            ed.putLong("PrefKeyFrontBrakePadChangeDate", fPadDate);
            ed.putInt("PrefKeyRearBrakePadChangeDistance", rPadDist);
            ed.putLong("PrefKeyRearBrakePadChangeDate", rPadDate);
            ed.putInt("PrefKeySparkPlugChangeDistance", spDist);
            ed.putLong("PrefKeySparkPlugChangeDate", spDate);
            ed.putInt("PrefKeyBatteryChangeDistance", batDist);
            ed.putLong("PrefKeyBatteryChangeDate", batDate);
            ed.putLong("PrefKeyCarInspectionDate", inspDate);
            ed.putBoolean("PrefKeyCarInspectionNotified", inspN);
            ed.putBoolean("PrefKeyCarInspection6MonthsNotified", insp6N);
            ed.putBoolean("PrefKeyCarInspection12MonthsNotified", insp12N);
            ed.putBoolean("PrefKeyCarInspection18MonthsNotified", insp18N);
            ed.putBoolean("PrefKeyCarInspection24MonthsNotified", insp24N);
            ed.putBoolean("PrefKeyCarInspection30MonthsNotified", insp30N);
            ed.putBoolean("PrefKeyEngineOilChangeNotified", engOilN);
            ed.putBoolean("PrefKeyAirCleanerChangeNotified", acN);
            ed.putBoolean("PrefKeyOilFilterChangeNotified", filterN);
            ed.putBoolean("PrefKeyFrontTireChangeNotified", fTireN);
            ed.putBoolean("PrefKeyRearTireChangeNotified", rTireN);
            ed.putBoolean("PrefKeyFrontTireAirNotified", fTireAirN);
            ed.putBoolean("PrefKeyRearTireAirNotified", rTireAirN);
            ed.putBoolean("PrefKeyFrontBrakePadChangeNotified", fPadN);
            ed.putBoolean("PrefKeyRearBrakePadChangeNotified", rPadN);
            ed.putBoolean("PrefKeySparkPlugChangeNotified", spN);
            ed.putBoolean("PrefKeyBatteryChangeNotified", batN);
            ed.putInt("PrefKeyChangeEngineOilWarn", w1);
            ed.putInt("PrefKeyChangeAirCleanerWarn", w2);
            ed.putInt("PrefKeyChangeOilFilterWarn", w3);
            ed.putInt("PrefKeyChangeTireWarn", w4);
            ed.putInt("PrefKeyChangeTireAirWarn", w5);
            ed.putInt("PrefKeyChangeBrakePadWarn", w6);
            ed.putInt("PrefKeyChangeSparkPlugWarn", w7);
            ed.putInt("PrefKeyChangeBatteryWarn", w8);
            ed.putBoolean("PrefKeyBugReportShown", bugShown);
            ed.putBoolean("PrefKeyBugReportEnabled", bugEnabled);
            ed.putBoolean("PrefKeyAquaGideShown", aquaShown);
            ed.putBoolean("PrefKeyCharChartShown", charShown);
            ed.putBoolean("PrefKeyConvertUnloced", convert);
            ed.putInt("PrefKeyCartBackground", cartBg);
            ed.putString("PrefKeyCartFilePath", cartPath);
            ed.putInt("PrefKeyIntegrationGaugeDrawer0", g0);
            ed.putInt("PrefKeyIntegrationGaugeDrawer1", g1);
            ed.putInt("PrefKeyIntegrationGaugeDrawer2", g2);
            ed.putInt("PrefKeyIntegrationGaugeDrawer3", g3);
            ed.putInt("PrefKeyIntegrationDigitalDrawer0", d0);
            ed.putInt("PrefKeyIntegrationDigitalDrawer1", d1);
            ed.putInt("PrefKeyIntegrationDigitalDrawer2", d2);
            ed.putInt("PrefKeyIntegrationDigitalDrawer3", d3);
            ed.putInt("PrefKeyIntegrationDigitalDrawer4", d4);
            ed.putInt("PrefKeyMultiDrawer00", m00);
            ed.putInt("PrefKeyMultiDrawer01", m01);
            ed.putInt("PrefKeyMultiDrawer02", m02);
            ed.putInt("PrefKeyMultiDrawer03", m03);
            ed.putInt("PrefKeyMultiDrawer04", m04);
            ed.putInt("PrefKeyMultiDrawer05", m05);
            ed.putInt("PrefKeyMultiDrawer06", m06);
            ed.putInt("PrefKeyMultiDrawer07", m07);
            ed.putInt("PrefKeyMultiDrawer08", m08);
            ed.putInt("PrefKeyMultiDrawer09", m09);
            ed.putInt("PrefKeyMultiDrawer10", m10);
            ed.putInt("PrefKeyMultiDrawer11", m11);
            ed.putInt("PrefKeyMultiDrawer12", m12);
            ed.putInt("PrefKeyMultiDrawer13", m13);
            ed.putInt("PrefKeyMultiDrawer14", m14);
            ed.putInt("PrefKeyMultiDrawer15", m15);
            ed.putString("PrefKeyOfflineDataMask", offMask);
            ed.putInt("PrefKeyOfflineInterval", offInt);
            ed.putInt("PrefKeyOfflineDistance", offDist);
            ed.putInt("PrefKeyOfflineReqDistance", offReqDist);
            ed.putBoolean("PrefKeyOfflineSendReq", offReq);
            ed.putBoolean("PrefecenceKeyCarscopeMode", carMode);
            ed.putBoolean("PrefecenceKeyPromotionMode", promoMode);
            ed.putInt("PreferenceKeyCustomZoomType", zoomType);
            // commit() blocks until the data is written and returns a success flag, which is
            // ignored here. Running it before the flag commit below means the copied flag is set
            // only after the values are stored. If the process stops between the two commits, the
            // next call copies again.
            ed.commit();
        }
        // Runs whether or not the copy happened, so both flags are written as true on every call
        // to this method.
        SharedPreferences.Editor ed2 = sp.edit();
        ed2.putBoolean("PrefKeyAlreadyCopied", true);
        ed2.putBoolean("PrefKeyAlreadyShared", true);
        ed2.commit();
    }

    /**
     * Falls back to 40.0f, the same default the legacy copy writes for this key.
     */
    public final float getWarningIgnition() {
        return getPrefs().getFloat("PrefKeyWarningIgn", 40.0f);
    }

    /**
     * The key is the prefix plus the decimal index with no padding; for example, idx 3 gives
     * "PrefKeyIntegrationGaugeDrawer3", the same key setIntegrationGaugeDrawer writes. Any index
     * whose key is absent returns -1.
     */
    public final int getIntegrationGaugeDrawer(int idx) {
        String key = "PrefKeyIntegrationGaugeDrawer" + idx;
        return getPrefs().getInt(key, -1);
    }

    /**
     * Kept only in memory. getEffectiveProtocolType uses it to choose between the stored protocol
     * type and a fixed 1.
     */
    public final void setProtocolAvailable(boolean available) {
        this.protocolAvailable = available;
    }

    /**
     * Falls back to 5.0f, the same default the learn threshold uses.
     */
    public final float getWarningCorrect() {
        return getPrefs().getFloat("PrefKeyWarningCorrect", 5.0f);
    }

    /**
     * Only indexes 0 to 4 reach storage. For idx 2 the key becomes
     * "PrefKeyIntegrationDigitalDrawer2", and a missing value yields 10. Any other index, such as
     * 5 or -1, matches no branch and returns 0x1A (26) without reading, even if
     * setIntegrationDigitalDrawer wrote that key.
     */
    public final int getIntegrationDigitalDrawer(int idx) {
        String key = "PrefKeyIntegrationDigitalDrawer" + idx;
        SharedPreferences sp = getPrefs();
        if (key.equals("PrefKeyIntegrationDigitalDrawer0")) return sp.getInt(key, 48);
        if (key.equals("PrefKeyIntegrationDigitalDrawer1")) return sp.getInt(key, 50);
        if (key.equals("PrefKeyIntegrationDigitalDrawer2")) return sp.getInt(key, 10);
        if (key.equals("PrefKeyIntegrationDigitalDrawer3")) return sp.getInt(key, 45);
        if (key.equals("PrefKeyIntegrationDigitalDrawer4")) return sp.getInt(key, 46);
        // Reached only when the index is outside 0 to 4; storage is not consulted.
        return 0x1A;
    }

    /**
     * Falls back to 5.0f, the same default the legacy copy uses.
     */
    public final float getWarningLearn() {
        return getPrefs().getFloat("PrefKeyWarningLearn", 5.0f);
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, so the key matches the one
     * setMultiDrawer builds the same way. %02d pads single digits; for example, idx 7 gives
     * "PrefKeyMultiDrawer07".
     */
    public final int getMultiDrawer(int idx) {
        String key = "PrefKeyMultiDrawer" + String.format(Locale.US, "%02d", idx);
        SharedPreferences sp = getPrefs();
        // Only the sixteen keys 00 to 15 read storage. idx 16 formats to "PrefKeyMultiDrawer16"
        // and -1 formats to "PrefKeyMultiDrawer-1"; both match no branch and return 0x1A (26).
        if (key.equals("PrefKeyMultiDrawer00")) return sp.getInt(key, 47);
        if (key.equals("PrefKeyMultiDrawer01")) return sp.getInt(key, 48);
        if (key.equals("PrefKeyMultiDrawer02")) return sp.getInt(key, 1);
        if (key.equals("PrefKeyMultiDrawer03")) return sp.getInt(key, 3);
        if (key.equals("PrefKeyMultiDrawer04")) return sp.getInt(key, 50);
        if (key.equals("PrefKeyMultiDrawer05")) return sp.getInt(key, 49);
        if (key.equals("PrefKeyMultiDrawer06")) return sp.getInt(key, 43);
        if (key.equals("PrefKeyMultiDrawer07")) return sp.getInt(key, 12);
        if (key.equals("PrefKeyMultiDrawer08")) return sp.getInt(key, 2);
        if (key.equals("PrefKeyMultiDrawer09")) return sp.getInt(key, 20);
        if (key.equals("PrefKeyMultiDrawer10")) return sp.getInt(key, 45);
        if (key.equals("PrefKeyMultiDrawer11")) return sp.getInt(key, 46);
        if (key.equals("PrefKeyMultiDrawer12")) return sp.getInt(key, 40);
        if (key.equals("PrefKeyMultiDrawer13")) return sp.getInt(key, 41);
        if (key.equals("PrefKeyMultiDrawer14")) return sp.getInt(key, 42);
        if (key.equals("PrefKeyMultiDrawer15")) return sp.getInt(key, 39);
        return 0x1A;
    }

    /**
     * Falls back to 3.5f, the legacy copy's default for this key.
     */
    public final float getWarningAir() {
        return getPrefs().getFloat("PrefKeyWarningAir", 3.5f);
    }

    /**
     * The key and its fallback come from two CarscopeTables arrays at the same index. idx must
     * therefore be valid in both arrays, or an ArrayIndexOutOfBoundsException is thrown before
     * storage is read.
     */
    public final int getMileageInterval(int idx) {
        return getPrefs().getInt(CarscopeTables.mileagePrefKeys[idx], CarscopeTables.maintenanceIntervals[idx]);
    }

    /**
     * Falls back to 100.0f when the key is absent.
     */
    public final float getWarningInTemp() {
        return getPrefs().getFloat("PrefKeyWarningInTemp", 100.0f);
    }

    /**
     * Uses apply() rather than commit(). The in-memory value changes at once, so getCustomZoomType
     * sees it right away, but the disk write happens in the background and a failure there is not
     * reported to the caller.
     */
    public final void setCustomZoomType(int t) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PreferenceKeyCustomZoomType", t);
        ed.apply();
    }

    /**
     * Falls back to 60.0f. The second throttle threshold uses 80.0f.
     */
    public final float getWarningThrottle1() {
        return getPrefs().getFloat("PrefKeyWarningThrottle1", 60.0f);
    }

    public final float getWarningThrottle2() {
        return getPrefs().getFloat("PrefKeyWarningThrottle2", 80.0f);
    }

    /**
     * Falls back to 1.2f, the smallest of the float warning defaults here.
     */
    public final float getWarningInMani() {
        return getPrefs().getFloat("PrefKeyWarningInMani", 1.2f);
    }

    /**
     * Falls back to 1.0f when the key is absent.
     */
    public final float getWarningO2Volt() {
        return getPrefs().getFloat("PrefKeyWarningO2Volt", 1.0f);
    }

    /**
     * Falls back to 3.0f, a value shared with the throttle and accel volt thresholds.
     */
    public final float getWarningAirFlow() {
        return getPrefs().getFloat("PrefKeyWarningAirFlow", 3.0f);
    }

    /**
     * Falls back to 20.0f when the key is absent.
     */
    public final float getWarningInjector() {
        return getPrefs().getFloat("PrefKeyWarningInjector", 20.0f);
    }

    /**
     * Falls back to 60.0f, the same as the first throttle threshold.
     */
    public final float getWarningAccel() {
        return getPrefs().getFloat("PrefKeyWarningAccel", 60.0f);
    }

    /**
     * Engine oil and transmission oil temperature thresholds both fall back to 110.0f, as does the
     * water threshold.
     */
    public final float getWarningEgOilTemp() {
        return getPrefs().getFloat("PrefKeyWarningEGOilTemp", 110.0f);
    }

    public final float getWarningTmOilTemp() {
        return getPrefs().getFloat("PrefKeyWarningTMOilTemp", 110.0f);
    }

    /**
     * Falls back to 3.0f, matching getWarningAccelVolt.
     */
    public final float getWarningThrottleVolt() {
        return getPrefs().getFloat("PrefKeyWarningThrottleVolt", 3.0f);
    }

    public final float getWarningAccelVolt() {
        return getPrefs().getFloat("PrefKeyWarningAccelVolt", 3.0f);
    }

    /**
     * Falls back to 700.0f, by far the largest float default of the warning thresholds.
     */
    public final float getWarningAirFlowFreq() {
        return getPrefs().getFloat("PrefKeyWarningAirFlowFreq", 700.0f);
    }

    /**
     * Returns true if either source is set; for example, an override of false with a stored mode
     * of true still gives true. setPromotionOverride(false) alone cannot end promotion while the
     * stored mode is true; setPromotionMode(false) is also needed.
     */
    public final boolean isPromotionActive() {
        return this.promotionOverride || isPromotionMode();
    }

    /**
     * Reads only the stored value and ignores the in-memory override that isPromotionActive adds.
     */
    public final boolean isPromotionMode() {
        return getPrefs().getBoolean("PrefecenceKeyPromotionMode", false);
    }

    /**
     * Reflects the in-memory flag only, so it is false at the start of each process.
     */
    public final boolean isShowFps() {
        return this.showFps;
    }

    /**
     * Off by default, both here and in the legacy copy.
     */
    public final boolean isSnsCalendarEnabled() {
        return getPrefs().getBoolean("PrefKeySnsCalendarEnabled", false);
    }

    /**
     * Defaults to true, so trouble warnings are on when the key has never been written.
     */
    public final boolean isWarnTrouble() {
        return getPrefs().getBoolean("PrefKeyWarnTrouble", true);
    }

    /**
     * Returns -1 when nothing has been recorded; setEngineOilChangeDistance writes the value.
     */
    public final int getEngineOilChangeDistance() {
        return getPrefs().getInt("PrefKeyEngineOilChangeDistance", -1);
    }

    /**
     * Stored as a long, with -1L when absent. The setters store whatever value the caller passes,
     * with no conversion.
     */
    public final long getEngineOilChangeDate() {
        return getPrefs().getLong("PrefKeyEngineOilChangeDate", -1L);
    }

    public final int getAirCleanerChangeDistance() {
        return getPrefs().getInt("PrefKeyAirCleanerChangeDistance", -1);
    }

    public final long getAirCleanerChangeDate() {
        return getPrefs().getLong("PrefKeyAirCleanerChangeDate", -1L);
    }

    /**
     * commit() writes synchronously on the calling thread and its boolean result is discarded. The
     * same pattern holds for every setter below except setCustomZoomType.
     */
    public final void setWarningSpeed(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningSpeed", f);
        ed.commit();
    }

    /**
     * Stores the value unchanged, even if it is above 24. The clamp to 0 happens only on read, in
     * getEffectiveProtocolType.
     */
    public final void setProtocolType(int t) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyProtocolType", t);
        ed.commit();
    }

    /**
     * Builds the unpadded key that getIntegrationGaugeDrawer reads. Writing index 12 creates
     * "PrefKeyIntegrationGaugeDrawer12", which that getter would also read.
     */
    public final void setIntegrationGaugeDrawer(int idx, int v) {
        String key = "PrefKeyIntegrationGaugeDrawer" + idx;
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt(key, v);
        ed.commit();
    }

    /**
     * Stores the caller's long as is. -1L is the value getEngineOilChangeDate returns when nothing
     * is stored.
     */
    public final void setEngineOilChangeDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeyEngineOilChangeDate", l);
        ed.commit();
    }

    /**
     * Paired with getCartFilePath, which returns "" when the key is absent.
     */
    public final void setCartFilePath(String s) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putString("PrefKeyCartFilePath", s);
        ed.commit();
    }

    /**
     * Address and name go into one editor and one commit, so this method never stores one without
     * the other.
     */
    public final void setDeviceInfo(String addr, String name) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putString("PrefKeyDeviceAddress", addr);
        ed.putString("PrefKeyDeviceName", name);
        ed.commit();
    }

    /**
     * canLogToStorage reads this key, but it also needs external storage to be mounted before it
     * reports true.
     */
    public final void setLogEnabled(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyLogEnabled", v);
        ed.commit();
    }

    /**
     * Like all the part notification flags, this defaults to false, and its setter can write
     * either value.
     */
    public final boolean isAirCleanerChangeNotified() {
        return getPrefs().getBoolean("PrefKeyAirCleanerChangeNotified", false);
    }

    public final boolean isOilFilterChangeNotified() {
        return getPrefs().getBoolean("PrefKeyOilFilterChangeNotified", false);
    }

    public final boolean isFrontTireChangeNotified() {
        return getPrefs().getBoolean("PrefKeyFrontTireChangeNotified", false);
    }

    public final boolean isRearTireChangeNotified() {
        return getPrefs().getBoolean("PrefKeyRearTireChangeNotified", false);
    }

    /**
     * The front and rear tire air notified flags are separate keys from the tire change notified
     * flags.
     */
    public final boolean isFrontTireAirNotified() {
        return getPrefs().getBoolean("PrefKeyFrontTireAirNotified", false);
    }

    public final boolean isRearTireAirNotified() {
        return getPrefs().getBoolean("PrefKeyRearTireAirNotified", false);
    }

    public final boolean isFrontBrakePadChangeNotified() {
        return getPrefs().getBoolean("PrefKeyFrontBrakePadChangeNotified", false);
    }

    public final boolean isRearBrakePadChangeNotified() {
        return getPrefs().getBoolean("PrefKeyRearBrakePadChangeNotified", false);
    }

    public final boolean isSparkPlugChangeNotified() {
        return getPrefs().getBoolean("PrefKeySparkPlugChangeNotified", false);
    }

    public final boolean isBatteryChangeNotified() {
        return getPrefs().getBoolean("PrefKeyBatteryChangeNotified", false);
    }

    /**
     * Falls back to 12, unlike the 48 used by most other change warn getters.
     */
    public final int getChangeEngineOilWarn() {
        return getPrefs().getInt("PrefKeyChangeEngineOilWarn", 12);
    }

    public final int getChangeAirCleanerWarn() {
        return getPrefs().getInt("PrefKeyChangeAirCleanerWarn", 48);
    }

    /**
     * Falls back to 24 when the key is absent.
     */
    public final int getChangeOilFilterWarn() {
        return getPrefs().getInt("PrefKeyChangeOilFilterWarn", 24);
    }

    public final int getChangeTireWarn() {
        return getPrefs().getInt("PrefKeyChangeTireWarn", 48);
    }

    /**
     * Falls back to 2, the smallest of the change warn defaults.
     */
    public final int getChangeTireAirWarn() {
        return getPrefs().getInt("PrefKeyChangeTireAirWarn", 2);
    }

    public final int getChangeBrakePadWarn() {
        return getPrefs().getInt("PrefKeyChangeBrakePadWarn", 48);
    }

    public final int getChangeSparkPlugWarn() {
        return getPrefs().getInt("PrefKeyChangeSparkPlugWarn", 48);
    }

    public final int getChangeBatteryWarn() {
        return getPrefs().getInt("PrefKeyChangeBatteryWarn", 48);
    }

    /**
     * Defaults to false. The only writer in this class is markBugReportShown, which writes true.
     */
    public final boolean isBugReportShown() {
        return getPrefs().getBoolean("PrefKeyBugReportShown", false);
    }

    /**
     * Nothing in this class writes false back to this key. Only clearAll resets it, and its copy
     * then restores whatever the legacy file holds.
     */
    public final void markBugReportShown() {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyBugReportShown", true);
        ed.commit();
    }

    /**
     * Defaults to false and is set only through markAquaGideShown.
     */
    public final boolean isAquaGideShown() {
        return getPrefs().getBoolean("PrefKeyAquaGideShown", false);
    }

    public final void markAquaGideShown() {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyAquaGideShown", true);
        ed.commit();
    }

    /**
     * Defaults to false; setBugReportEnabled can write either value.
     */
    public final boolean isBugReportEnabled() {
        return getPrefs().getBoolean("PrefKeyBugReportEnabled", false);
    }

    /**
     * Defaults to true, unlike the other shown flags here, which default to false.
     */
    public final boolean isCharChartShown() {
        return getPrefs().getBoolean("PrefKeyCharChartShown", true);
    }

    /**
     * In-memory value, 0 until setLaunchType is called in this process.
     */
    public final int getLaunchType() {
        return this.launchType;
    }

    /**
     * Returns -1 when nothing is recorded, like every maintenance distance getter below.
     */
    public final int getOilFilterChangeDistance() {
        return getPrefs().getInt("PrefKeyOilFilterChangeDistance", -1);
    }

    public final long getOilFilterChangeDate() {
        return getPrefs().getLong("PrefKeyOilFilterChangeDate", -1L);
    }

    public final int getFrontTireChangeDistance() {
        return getPrefs().getInt("PrefKeyFrontTireChangeDistance", -1);
    }

    public final long getFrontTireChangeDate() {
        return getPrefs().getLong("PrefKeyFrontTireChangeDate", -1L);
    }

    public final int getRearTireChangeDistance() {
        return getPrefs().getInt("PrefKeyRearTireChangeDistance", -1);
    }

    public final long getRearTireChangeDate() {
        return getPrefs().getLong("PrefKeyRearTireChangeDate", -1L);
    }

    /**
     * Check dates are separate from change dates and default to -1L as well.
     */
    public final long getFrontTireCheckDate() {
        return getPrefs().getLong("PrefKeyFrontTireCheckDate", -1L);
    }

    /**
     * Falls back to 200 when no pressure has been saved.
     */
    public final int getFrontTireAirPressure() {
        return getPrefs().getInt("PrefKeyFrontTireAirPressure", 200);
    }

    public final long getRearTireCheckDate() {
        return getPrefs().getLong("PrefKeyRearTireCheckDate", -1L);
    }

    public final int getRearTireAirPressure() {
        return getPrefs().getInt("PrefKeyRearTireAirPressure", 200);
    }

    public final int getFrontBrakePadChangeDistance() {
        return getPrefs().getInt("PrefKeyFrontBrakePadChangeDistance", -1);
    }

    public final long getFrontBrakePadChangeDate() {
        return getPrefs().getLong("PrefKeyFrontBrakePadChangeDate", -1L);
    }

    public final int getRearBrakePadChangeDistance() {
        return getPrefs().getInt("PrefKeyRearBrakePadChangeDistance", -1);
    }

    public final long getRearBrakePadChangeDate() {
        return getPrefs().getLong("PrefKeyRearBrakePadChangeDate", -1L);
    }

    public final int getSparkPlugChangeDistance() {
        return getPrefs().getInt("PrefKeySparkPlugChangeDistance", -1);
    }

    public final long getSparkPlugChangeDate() {
        return getPrefs().getLong("PrefKeySparkPlugChangeDate", -1L);
    }

    public final int getBatteryChangeDistance() {
        return getPrefs().getInt("PrefKeyBatteryChangeDistance", -1);
    }

    public final long getBatteryChangeDate() {
        return getPrefs().getLong("PrefKeyBatteryChangeDate", -1L);
    }

    /**
     * Returns -1L when no inspection date is stored.
     */
    public final long getCarInspectionDate() {
        return getPrefs().getLong("PrefKeyCarInspectionDate", -1L);
    }

    public final boolean isCarInspectionNotified() {
        return getPrefs().getBoolean("PrefKeyCarInspectionNotified", false);
    }

    /**
     * The 6, 12, 18, 24 and 30 month flags are independent keys. Setting one does not change the
     * others.
     */
    public final boolean isCarInspection6MonthsNotified() {
        return getPrefs().getBoolean("PrefKeyCarInspection6MonthsNotified", false);
    }

    public final boolean isCarInspection12MonthsNotified() {
        return getPrefs().getBoolean("PrefKeyCarInspection12MonthsNotified", false);
    }

    public final boolean isCarInspection18MonthsNotified() {
        return getPrefs().getBoolean("PrefKeyCarInspection18MonthsNotified", false);
    }

    public final boolean isCarInspection24MonthsNotified() {
        return getPrefs().getBoolean("PrefKeyCarInspection24MonthsNotified", false);
    }

    public final boolean isCarInspection30MonthsNotified() {
        return getPrefs().getBoolean("PrefKeyCarInspection30MonthsNotified", false);
    }

    public final boolean isEngineOilChangeNotified() {
        return getPrefs().getBoolean("PrefKeyEngineOilChangeNotified", false);
    }

    /**
     * Dropping the cached object makes the next getPrefs call fetch the file from the application
     * again. migrateLegacyPrefs then runs: it copies only when the flag is missing, but it always
     * resets promotionOverride and rewrites the two flags.
     */
    public final void invalidateCache() {
        this.prefs = null;
        migrateLegacyPrefs();
    }

    /**
     * Paired with getWarningRev, whose fallback is 4000.0f.
     */
    public final void setWarningRev(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningRev", f);
        ed.commit();
    }

    public final void setMeterStyle(int s) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyMeterStyle", s);
        ed.commit();
    }

    /**
     * Writes any index, but getIntegrationDigitalDrawer reads only 0 to 4. A value stored for
     * index 5 or above is never returned by it.
     */
    public final void setIntegrationDigitalDrawer(int idx, int v) {
        String key = "PrefKeyIntegrationDigitalDrawer" + idx;
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt(key, v);
        ed.commit();
    }

    public final void setAirCleanerChangeDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeyAirCleanerChangeDate", l);
        ed.commit();
    }

    /**
     * In-memory only. Any later invalidateCache or clearAll sets it back to false through
     * migrateLegacyPrefs.
     */
    public final void setPromotionOverride(boolean v) {
        this.promotionOverride = v;
    }

    public final boolean isPromotionOverride() {
        return this.promotionOverride;
    }

    /**
     * This key is not among those the legacy copy writes, so after clearAll it reads 0 until
     * setLastMeterId runs.
     */
    public final int getLastMeterId() {
        return getPrefs().getInt("PrefKeyLastMeterId", 0);
    }

    /**
     * This key is not in the legacy copy, so it reads false after clearAll. No setter for it is
     * present in this class.
     */
    public final boolean isScreenReverse() {
        return getPrefs().getBoolean("PrefKeyIsScreenReverse", false);
    }

    /**
     * This key is not in the legacy copy, so it reads 0 after clearAll until setInformedVersion is
     * called.
     */
    public final int getInformedVersion() {
        return getPrefs().getInt("PrefKeyInformedVersion", 0);
    }

    /**
     * Falls back to 0, the same default the legacy copy uses.
     */
    public final int getCartBackground() {
        return getPrefs().getInt("PrefKeyCartBackground", 0);
    }

    /**
     * Returns the empty string when no path is stored, never null from the default.
     */
    public final String getCartFilePath() {
        return getPrefs().getString("PrefKeyCartFilePath", "");
    }

    /**
     * In-memory flag that starts true and is never stored.
     */
    public final boolean isNewDesign() {
        return this.newDesign;
    }

    /**
     * In-memory flag, false until setProtocolAvailable(true) runs in this process.
     */
    public final boolean isProtocolAvailable() {
        return this.protocolAvailable;
    }

    /**
     * Every getter and setter goes through this method, so the first access of any kind opens the
     * "Carscope" file with mode 0 (MODE_PRIVATE). It has package access, so other classes in this
     * package can read the raw file too.
     */
    final SharedPreferences getPrefs() {
        if (this.prefs == null) {
            this.prefs = CarscopeApplication.getInstance().getSharedPreferences("Carscope", 0);
        }
        return this.prefs;
    }

    /**
     * Falls back to 0. setCustomZoomType updates memory immediately through apply(), so a read
     * right after a set returns the new value.
     */
    public final int getCustomZoomType() {
        return getPrefs().getInt("PreferenceKeyCustomZoomType", 0);
    }

    /**
     * clear() removes every key, including PrefKeyAlreadyCopied, so the following copy runs again.
     * Copied keys end up with the legacy file's values or their defaults. Keys outside the copy,
     * such as PrefKeyLastMeterId, PrefKeyIsScreenReverse, PrefKeyInformedVersion and
     * PrefKeyHasShownEnLicense, stay absent. In-memory flags other than promotionOverride are left
     * unchanged.
     */
    public final void clearAll() {
        getPrefs().edit().clear().commit();
        migrateLegacyPrefs();
    }

    /**
     * Changes the stored mode only; the in-memory override used by isPromotionActive is untouched.
     */
    public final void setPromotionMode(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefecenceKeyPromotionMode", v);
        ed.commit();
    }

    public final void setWarningWater(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningWater", f);
        ed.commit();
    }

    public final void setScaleMode(int m) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyScaleMode", m);
        ed.commit();
    }

    /**
     * Uses the same Locale.US %02d format as getMultiDrawer. An index outside 0 to 15 still writes
     * a key, but getMultiDrawer never returns that key's value.
     */
    public final void setMultiDrawer(int idx, int v) {
        String key = "PrefKeyMultiDrawer" + String.format(Locale.US, "%02d", idx);
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt(key, v);
        ed.commit();
    }

    public final void setOilFilterChangeDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeyOilFilterChangeDate", l);
        ed.commit();
    }

    /**
     * Stored under PrefKeyWarningIgn, the key both getWarningIgnition and the legacy copy use.
     */
    public final void setWarningIgnition(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningIgn", f);
        ed.commit();
    }

    public final void setEngineOilChangeDistance(int d) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyEngineOilChangeDistance", d);
        ed.commit();
    }

    /**
     * Writes under the same mileagePrefKeys entry that getMileageInterval reads. idx must be a valid
     * index into that array.
     */
    public final void setMileageInterval(int idx, int v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt(CarscopeTables.mileagePrefKeys[idx], v);
        ed.commit();
    }

    public final void setFrontTireChangeDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeyFrontTireChangeDate", l);
        ed.commit();
    }

    /**
     * Not persisted, so the value is lost when the process ends.
     */
    public final void setShowFps(boolean v) {
        this.showFps = v;
    }

    /**
     * Defaults to false and is copied from the legacy file during migration.
     */
    public final boolean isLicenseShown() {
        return getPrefs().getBoolean("PrefKeyHasShownLicense", false);
    }

    /**
     * Writes only true; in this class, only clearAll can make the key absent again.
     */
    public final void markLicenseShown() {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyHasShownLicense", true);
        ed.commit();
    }

    public final void setWarningCorrect(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningCorrect", f);
        ed.commit();
    }

    public final void setAirCleanerChangeDistance(int d) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyAirCleanerChangeDistance", d);
        ed.commit();
    }

    public final void setRearTireChangeDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeyRearTireChangeDate", l);
        ed.commit();
    }

    public final void setSnsCalendarEnabled(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeySnsCalendarEnabled", v);
        ed.commit();
    }

    public final void setWarningLearn(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningLearn", f);
        ed.commit();
    }

    public final void setOilFilterChangeDistance(int d) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyOilFilterChangeDistance", d);
        ed.commit();
    }

    public final void setFrontTireCheckDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeyFrontTireCheckDate", l);
        ed.commit();
    }

    public final void setWarnTrouble(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyWarnTrouble", v);
        ed.commit();
    }

    /**
     * A separate key from PrefKeyHasShownLicense and not part of the legacy copy, so it reads
     * false after clearAll.
     */
    public final boolean isEnLicenseShown() {
        return getPrefs().getBoolean("PrefKeyHasShownEnLicense", false);
    }

    public final void markEnLicenseShown() {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyHasShownEnLicense", true);
        ed.commit();
    }

    public final void setWarningAir(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningAir", f);
        ed.commit();
    }

    public final void setFrontTireChangeDistance(int d) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyFrontTireChangeDistance", d);
        ed.commit();
    }

    public final void setRearTireCheckDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeyRearTireCheckDate", l);
        ed.commit();
    }

    public final void setCarInspectionNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyCarInspectionNotified", v);
        ed.commit();
    }

    public final void setWarningInTemp(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningInTemp", f);
        ed.commit();
    }

    public final void setRearTireChangeDistance(int d) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyRearTireChangeDistance", d);
        ed.commit();
    }

    public final void setFrontBrakePadChangeDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeyFrontBrakePadChangeDate", l);
        ed.commit();
    }

    public final void setCarInspection6MonthsNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyCarInspection6MonthsNotified", v);
        ed.commit();
    }

    /**
     * Defaults to false and is copied from the legacy file during migration.
     */
    public final boolean isHwNecessityShown() {
        return getPrefs().getBoolean("PrefKeyHasShownHwNecessity", false);
    }

    public final void markHwNecessityShown() {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyHasShownHwNecessity", true);
        ed.commit();
    }

    public final void setWarningThrottle1(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningThrottle1", f);
        ed.commit();
    }

    public final void setFrontTireAirPressure(int p) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyFrontTireAirPressure", p);
        ed.commit();
    }

    public final void setRearBrakePadChangeDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeyRearBrakePadChangeDate", l);
        ed.commit();
    }

    public final void setCarInspection12MonthsNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyCarInspection12MonthsNotified", v);
        ed.commit();
    }

    // Stored protocol type when available (values above 24 fall back to 0), otherwise 1.
    public final int getEffectiveProtocolType() {
        SharedPreferences sp = getPrefs();
        int result = 0;
        // Reads the flag through the static instance; when called via getInstance(), that is the
        // same object as this. For example, a stored 30 becomes 0 and a stored 24 stays 24. With
        // the flag false, the result is 1 even if 5 is stored.
        if (instance.protocolAvailable) {
            result = sp.getInt("PrefKeyProtocolType", 0);
            if (result > 0x18) result = 0;
        } else {
            result = 1;
        }
        return result;
    }

    public final void setWarningThrottle2(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningThrottle2", f);
        ed.commit();
    }

    public final void setRearTireAirPressure(int p) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyRearTireAirPressure", p);
        ed.commit();
    }

    public final void setSparkPlugChangeDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeySparkPlugChangeDate", l);
        ed.commit();
    }

    public final void setCarInspection18MonthsNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyCarInspection18MonthsNotified", v);
        ed.commit();
    }

    /**
     * Falls back to 10.0f, matching the legacy copy's default.
     */
    public final float getFuelTarget() {
        return getPrefs().getFloat("PrefKeyFuelTarget", 10.0f);
    }

    public final void setWarningInMani(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningInMani", f);
        ed.commit();
    }

    public final void setFrontBrakePadChangeDistance(int d) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyFrontBrakePadChangeDistance", d);
        ed.commit();
    }

    public final void setBatteryChangeDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeyBatteryChangeDate", l);
        ed.commit();
    }

    public final void setCarInspection24MonthsNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyCarInspection24MonthsNotified", v);
        ed.commit();
    }

    /**
     * Falls back to 0, the same default the legacy copy writes.
     */
    public final int getUnitType() {
        return getPrefs().getInt("PrefKeyUnitType", 0);
    }

    public final void setWarningO2Volt(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningO2Volt", f);
        ed.commit();
    }

    public final void setRearBrakePadChangeDistance(int d) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyRearBrakePadChangeDistance", d);
        ed.commit();
    }

    public final void setCarInspectionDate(long l) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putLong("PrefKeyCarInspectionDate", l);
        ed.commit();
    }

    public final void setCarInspection30MonthsNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyCarInspection30MonthsNotified", v);
        ed.commit();
    }

    /**
     * Returns the empty string when no device has been saved through setDeviceInfo.
     */
    public final String getDeviceAddress() {
        return getPrefs().getString("PrefKeyDeviceAddress", "");
    }

    public final void setWarningAirFlow(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningAirFlow", f);
        ed.commit();
    }

    public final void setSparkPlugChangeDistance(int d) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeySparkPlugChangeDistance", d);
        ed.commit();
    }

    public final void setEngineOilChangeNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyEngineOilChangeNotified", v);
        ed.commit();
    }

    /**
     * Returns the empty string when no device has been saved through setDeviceInfo.
     */
    public final String getDeviceName() {
        return getPrefs().getString("PrefKeyDeviceName", "");
    }

    public final void setWarningInjector(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningInjector", f);
        ed.commit();
    }

    public final void setBatteryChangeDistance(int d) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyBatteryChangeDistance", d);
        ed.commit();
    }

    public final void setAirCleanerChangeNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyAirCleanerChangeNotified", v);
        ed.commit();
    }

    public final void setWarningAccel(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningAccel", f);
        ed.commit();
    }

    public final void setChangeEngineOilWarn(int n) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyChangeEngineOilWarn", n);
        ed.commit();
    }

    public final void setOilFilterChangeNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyOilFilterChangeNotified", v);
        ed.commit();
    }

    /**
     * Defaults to true. The only writer here is disableGpsWarning, which writes false, so only
     * clearAll with its legacy copy can change it back.
     */
    public final boolean isGpsWarningEnabled() {
        return getPrefs().getBoolean("PrefKeyGpsWarningEnabled", true);
    }

    /**
     * One-way switch: no method in this class writes true to this key.
     */
    public final void disableGpsWarning() {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyGpsWarningEnabled", false);
        ed.commit();
    }

    public final void setWarningEgOilTemp(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningEGOilTemp", f);
        ed.commit();
    }

    public final void setChangeAirCleanerWarn(int n) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyChangeAirCleanerWarn", n);
        ed.commit();
    }

    public final void setFrontTireChangeNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyFrontTireChangeNotified", v);
        ed.commit();
    }

    public final void setWarningTmOilTemp(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningTMOilTemp", f);
        ed.commit();
    }

    public final void setChangeOilFilterWarn(int n) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyChangeOilFilterWarn", n);
        ed.commit();
    }

    public final void setRearTireChangeNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyRearTireChangeNotified", v);
        ed.commit();
    }

    /**
     * Defaults to true. disableNwWarning is its only writer and writes false.
     */
    public final boolean isNwWarningEnabled() {
        return getPrefs().getBoolean("PrefKeyNwWarningEnabled", true);
    }

    /**
     * One-way switch: no method in this class writes true to this key.
     */
    public final void disableNwWarning() {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyNwWarningEnabled", false);
        ed.commit();
    }

    public final void setWarningThrottleVolt(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningThrottleVolt", f);
        ed.commit();
    }

    public final void setChangeTireWarn(int n) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyChangeTireWarn", n);
        ed.commit();
    }

    public final void setFrontTireAirNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyFrontTireAirNotified", v);
        ed.commit();
    }

    public final void setWarningAccelVolt(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningAccelVolt", f);
        ed.commit();
    }

    public final void setChangeTireAirWarn(int n) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyChangeTireAirWarn", n);
        ed.commit();
    }

    public final void setRearTireAirNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyRearTireAirNotified", v);
        ed.commit();
    }

    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED. States such as "mounted_ro" or
     * "removed" return false without reading the key. When storage is mounted and the key is
     * absent, the result is true.
     */
    public final boolean canLogToStorage() {
        SharedPreferences sp = getPrefs();
        if (Environment.getExternalStorageState().equals("mounted")) {
            return sp.getBoolean("PrefKeyLogEnabled", true);
        }
        return false;
    }

    /**
     * Falls back to 2, the same default the legacy copy uses.
     */
    public final int getLogInterval() {
        return getPrefs().getInt("PrefKeyLogInterval", 2);
    }

    public final void setWarningAirFlowFreq(float f) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putFloat("PrefKeyWarningAirFlowFreq", f);
        ed.commit();
    }

    public final void setChangeBrakePadWarn(int n) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyChangeBrakePadWarn", n);
        ed.commit();
    }

    public final void setFrontBrakePadChangeNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyFrontBrakePadChangeNotified", v);
        ed.commit();
    }

    /**
     * Falls back to 0 when the key is absent.
     */
    public final int getIntegrationNumber() {
        return getPrefs().getInt("PrefKeyIntegrationNumber", 0);
    }

    public final void setChangeSparkPlugWarn(int n) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyChangeSparkPlugWarn", n);
        ed.commit();
    }

    public final void setRearBrakePadChangeNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyRearBrakePadChangeNotified", v);
        ed.commit();
    }

    /**
     * Falls back to 0; setMeterStyle writes it with commit.
     */
    public final int getMeterStyle() {
        return getPrefs().getInt("PrefKeyMeterStyle", 0);
    }

    public final void setChangeBatteryWarn(int n) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyChangeBatteryWarn", n);
        ed.commit();
    }

    public final void setSparkPlugChangeNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeySparkPlugChangeNotified", v);
        ed.commit();
    }

    /**
     * Falls back to 0; setScaleMode writes it with commit.
     */
    public final int getScaleMode() {
        return getPrefs().getInt("PrefKeyScaleMode", 0);
    }

    /**
     * In-memory only; the value is read back through getLaunchType.
     */
    public final void setLaunchType(int i) {
        this.launchType = i;
    }

    public final void setBatteryChangeNotified(boolean v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyBatteryChangeNotified", v);
        ed.commit();
    }

    /**
     * Falls back to 100.0f, the legacy copy's default for the speed threshold.
     */
    public final float getWarningSpeed() {
        return getPrefs().getFloat("PrefKeyWarningSpeed", 100.0f);
    }

    /**
     * This key is not written by the legacy copy, so clearAll loses the value and getLastMeterId
     * then returns 0.
     */
    public final void setLastMeterId(int id) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyLastMeterId", id);
        ed.commit();
    }

    public final void setBugReportEnabled(boolean b) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyBugReportEnabled", b);
        ed.commit();
    }

    /**
     * Falls back to 4000.0f, the largest of the warning threshold defaults here.
     */
    public final float getWarningRev() {
        return getPrefs().getFloat("PrefKeyWarningRev", 4000.0f);
    }

    /**
     * This key is not in the legacy copy, so its value does not survive clearAll.
     */
    public final void setInformedVersion(int v) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyInformedVersion", v);
        ed.commit();
    }

    /**
     * Can write either value, unlike the one-way mark methods for the other shown flags.
     */
    public final void setCharChartShown(boolean s) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putBoolean("PrefKeyCharChartShown", s);
        ed.commit();
    }

    /**
     * Falls back to 110.0f, the same value as the two oil temperature thresholds.
     */
    public final float getWarningWater() {
        return getPrefs().getFloat("PrefKeyWarningWater", 110.0f);
    }

    public final void setCartBackground(int bg) {
        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("PrefKeyCartBackground", bg);
        ed.commit();
    }

    /**
     * Changes only the in-memory flag; the value is not persisted.
     */
    public final void setNewDesign(boolean v) {
        this.newDesign = v;
    }
}
