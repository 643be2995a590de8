/*
 * Main settings screen. onCreate reads current values from AppPreferences and ConnectionManager
 * into fields and builds one SettingItem per setting. It passes the list to the base class with a
 * SettingItemClickListener. Some rows appear only under conditions: reverse-screen needs Android
 * 2.3 or later, and hardware info only shows while not connected. Positions after them can
 * therefore shift, so onActivityResult finds the device row by its title id. Choosing a Bluetooth
 * device saves it, relabels that row, redraws the list and disconnects. In promotion mode a Timer
 * runs ScrollToLastTask every 10 seconds until onDestroy cancels it.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

//設定画面
//----------------------------------------------------------
public class CarscopeSetting extends CarscopeSettingBase {

    /**
     * Created only in promotion mode; it stays null otherwise, which onDestroy checks.
     */
    private Timer refreshTimer;

    /**
     * Index into CarscopeTables.carMakerCodes, from getEffectiveProtocolType.
     */
    int carTypeIndex;
    /**
     * Raw preference values shown as-is; the speed value gets a "%" suffix.
     */
    int fuelCorrect;
    int speedCorrect;
    /**
     * Stored in km/l; converted with kmPerLitreToMpg for display when unitIndex is not 0.
     */
    float ecoTarget;
    /**
     * Index into CarscopeTables.drivingModeNames.
     */
    int meterScale;
    /**
     * 0 means km/l, any other value mpg; it also indexes CarscopeTables.unitTypeNames.
     */
    int unitIndex;
    private String deviceAddress;
    private String deviceName;
    /**
     * Read from isPromotionActive, which is a different call from the isPromotionMode check that
     * starts the timer.
     */
    private boolean demoMode;
    int warningLevel;
    /** Result of ConnectionManager.readInfo() for the IG signal: 100 ok, 101 refused, 102 timeout. */
    int signalStatus;

    /**
     * Built in onCreate; onActivityResult searches it, so it must be filled before a result
     * arrives.
     */
    List items = null;
    /**
     * Created as a field, so it binds to the Looper of the thread that constructs the activity.
     */
    Handler handler = new Handler();

    boolean scrolledToEnd = false;

    //----------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is the DEVICE_SETTING string resource id, so the device picker must be
        // started with that same id for its result to be handled.
        switch (requestCode) {
            //------------------------------
            //BluetoothDevice List
            //------------------------------

            case R.string.DEVICE_SETTING:
                // Only result code 4096 is handled; any other result leaves the stored device and
                // the row unchanged.
                if (resultCode == 4096) {
                    deviceAddress = data.getStringExtra(CarscopeTables.deviceAddressKey);
                    deviceName = data.getStringExtra(CarscopeTables.deviceNameKey);
                    AppPreferences.getInstance().setDeviceInfo(deviceAddress, deviceName);

                    // The device row is located by titleResId rather than position, and the loop
                    // stops at the first match.
                    for (final Object item : items) {
                        if (((SettingItem) item).titleResId == R.string.DEVICE_SETTING) {
                            // The name is shown only when both address and name are non-empty;
                            // otherwise the UNKNOWN string is shown.
                            if (!"".equals(deviceAddress) && !"".equals(deviceName)) {
                                ((SettingItem) item).valueText = deviceName;
                            } else {
                                ((SettingItem) item).valueText = getResources().getString(R.string.UNKNOWN);
                            }
                            break;
                        }
                    }
                    // The row object was changed in place, so notifying the adapter is enough to
                    // redraw it.
                    refresh();

                    //接続を切断
                    ConnectionManager.getInstance().disconnect();
                }
                break;
            default:
                break;
        }
    }

    //----------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null title collapses the title view to height 0.
        setTitle2((String) null);

        carTypeIndex = AppPreferences.getInstance().getEffectiveProtocolType();
        fuelCorrect = ConnectionManager.getInstance().getIntPref("PrefKeyFuelCorrect");
        speedCorrect = ConnectionManager.getInstance().getIntPref("PrefKeySpeedCorrect");
        ecoTarget = AppPreferences.getInstance().getFuelTarget();
        meterScale = AppPreferences.getInstance().getScaleMode();
        unitIndex = AppPreferences.getInstance().getUnitType();
        deviceAddress = AppPreferences.getInstance().getDeviceAddress();
        deviceName = AppPreferences.getInstance().getDeviceName();
        final boolean warnTrouble = AppPreferences.getInstance().isWarnTrouble();
        final boolean screenReverse = AppPreferences.getInstance().isScreenReverse();
        demoMode = AppPreferences.getInstance().isPromotionActive();
        final boolean bugReportEnabled = AppPreferences.getInstance().isBugReportEnabled();

        // Looked up before the check below, so carTypeIndex must be within carMakerCodes even when
        // the name is not shown.
        String carTypeName = CarscopeTables.carMakerCodes[carTypeIndex];
        final String autoStartName = ConnectionManager.getInstance().getAutoStartName();
        // A null or empty name is shown as the NONE string.
        String autoStartText;
        if (autoStartName == null || autoStartName.equals("")) {
            autoStartText = getResources().getString(R.string.NONE);
        } else {
            autoStartText = autoStartName;
        }

        items = new ArrayList();

        // Without an available protocol, the row shows a fixed string instead of the looked-up
        // name.
        if (AppPreferences.getInstance().isProtocolAvailable()) {
            items.add(new SettingItem(R.string.CAR_TYPE, R.string.CAR_TYPE_GUIDE, true, R.drawable.expander, carTypeName));
        } else {
            items.add(new SettingItem(R.string.CAR_TYPE, R.string.CAR_TYPE_GUIDE, true, R.drawable.expander, "TOYOTA2"));
        }

        // 燃費補正設定
        items.add(new SettingItem(R.string.FUEL_CORRECT, R.string.FUEL_CORRECT_GUIDE, true, R.drawable.expander, Integer.toString(fuelCorrect)));

        // 速度補正設定
        items.add(new SettingItem(R.string.SPEED_CORRECT, R.string.SPEED_CORRECT_GUIDE, true, R.drawable.expander, Integer.toString(speedCorrect) + "%"));

        // The warning, SNS link and log rows pass false, no icon and no value, unlike the other
        // rows.
        items.add(new SettingItem(R.string.WARNING_SETTING, R.string.WARNING_SETTING_GUIDE, false, 0, null));

        // 計器読み取り範囲
        items.add(new SettingItem(R.string.METER_SCALE, R.string.METER_SCALE_GUIDE, true, R.drawable.expander, getResources().getString(CarscopeTables.drivingModeNames[meterScale])));

        items.add(new SettingItem(R.string.SNS_LINK, R.string.SNS_LINK_GUIDE, false, 0, null));

        // No grouping and exactly one decimal in the default locale. Example: ecoTarget 15 with
        // unitIndex 0 gives "15.0km/l", with no space before the unit.
        final NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(1);

        float displayEcoTarget;
        String unit;
        if (unitIndex == 0) {
            displayEcoTarget = ecoTarget;
            unit = "km/l";
        } else {
            displayEcoTarget = CarscopeTables.kmPerLitreToMpg(ecoTarget);
            unit = "mpg";
        }

        items.add(new SettingItem(R.string.ECO_TARGET, R.string.ECO_TARGET_GUIDE, true, R.drawable.expander, nf.format(displayEcoTarget) + unit));

        items.add(new SettingItem(R.string.UNIT, R.string.UNIT_GUIDE, true, R.drawable.expander, getResources().getString(CarscopeTables.unitTypeNames[unitIndex])));

        items.add(new SettingItem(R.string.LOG, R.string.LOG_GUIDE, false, 0, null));

        //------------------------------
        //BluetoothDevice
        //------------------------------
        if (!"".equals(deviceAddress) && !"".equals(deviceName)) {
            items.add(new SettingItem(R.string.DEVICE_SETTING, R.string.DEVICE_SETTING_GUIDE, true, R.drawable.expander, deviceName));
        } else {
            items.add(new SettingItem(R.string.DEVICE_SETTING, R.string.DEVICE_SETTING_GUIDE, true, R.drawable.expander, getResources().getString(R.string.UNKNOWN)));
        }

        if (warnTrouble == true) {
            items.add(new SettingItem(R.string.WARN_TROUBLE, R.string.WARN_TROUBLE_GUIDE, true, R.drawable.btn_check_on, null));
        } else {
            items.add(new SettingItem(R.string.WARN_TROUBLE, R.string.WARN_TROUBLE_GUIDE, true, R.drawable.btn_check_off, null));
        }

        // GINGERBREAD is API level 9; below it the reverse-screen row is left out, shifting every
        // later row up by one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (screenReverse == true) {
                items.add(new SettingItem(R.string.REVERSE_SCREEN, R.string.REVERSE_SCREEN_GUIDE, true, R.drawable.btn_check_on, null));
            } else {
                items.add(new SettingItem(R.string.REVERSE_SCREEN, R.string.REVERSE_SCREEN_GUIDE, true, R.drawable.btn_check_off, null));
            }
        }

        items.add(new SettingItem(R.string.AUTO_START, R.string.AUTO_START_GUIDE, true, R.drawable.expander, autoStartText));

        if (demoMode == true) {
            items.add(new SettingItem(R.string.DEMO_MODE, R.string.DEMO_MODE_GUIDE, true, R.drawable.btn_check_on, null));
        } else {
            items.add(new SettingItem(R.string.DEMO_MODE, R.string.DEMO_MODE_GUIDE, true, R.drawable.btn_check_off, null));
        }

        items.add(new SettingItem(R.string.INTEGRATION_RESET, R.string.INTEGRATION_RESET_GUIDE, true, R.drawable.expander, null));
        items.add(new SettingItem(R.string.ALL_RESET, R.string.ALL_RESET_GUIDE, true, R.drawable.expander, null));

        items.add(new SettingItem(R.string.IG_SIGNAL, R.string.IG_SIGNAL_GUIDE, true, R.drawable.expander, null));
        // An empty firmware version is shown as the NONE string.
        if ("".equals(ConnectionManager.getInstance().getFirmwareVersion())) {
            items.add(new SettingItem(R.string.OBLINK_VERSION, R.string.OBLINK_VERSION_GUIDE, true, 0, getResources().getString(R.string.NONE)));
        } else {
            items.add(new SettingItem(R.string.OBLINK_VERSION, R.string.OBLINK_VERSION_GUIDE, true, 0, ConnectionManager.getInstance().getFirmwareVersion()));
        }

        items.add(new SettingItem(R.string.HELP, 0, true, 0, null));
        // The hardware information row is added only while the application reports no connection.
        if (CarscopeApplication.getInstance().isConnected() == false) {
            items.add(new SettingItem(R.string.HW_INFORMATION, 0, true, 0, null));
        }

        if (bugReportEnabled == true) {
            items.add(new SettingItem(R.string.BUG_REPORT, R.string.BUG_REPORT_GUIDE, true, R.drawable.btn_check_on, null));
        } else {
            items.add(new SettingItem(R.string.BUG_REPORT, R.string.BUG_REPORT_GUIDE, true, R.drawable.btn_check_off, null));
        }
        items.add(new SettingItem(R.string.ATTENTION, 0, true, 0, null));
        items.add(new SettingItem(R.string.IMMUNITY, 0, true, 0, null));

        // Called after every row is added; the listener receives this activity, not the list.
        setItems(items, new SettingItemClickListener(this));

        // プロモーションモードの場合用タイマー
        if (AppPreferences.getInstance().isPromotionMode() == true) {
            refreshTimer = new Timer();
            // First run after 10 s, then every 10 s, on the Timer's own background thread.
            refreshTimer.schedule(new ScrollToLastTask(this), 10000L, 10000L);
        }

    }

    /**
     * Called once the promotion timer has scrolled to the last row, so its next tick closes the
     * screen.
     */
    void onScrolledToEnd() {
        scrolledToEnd = true;
    }

    @Override
    protected void onDestroy() {
        // The base class onDestroy detaches and clears the adapter before the timer is cancelled.
        super.onDestroy();
        // Null unless promotion mode was on at creation; cancel stops any further ScrollToLastTask
        // runs.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }
}
//----------------------------------------------------------
