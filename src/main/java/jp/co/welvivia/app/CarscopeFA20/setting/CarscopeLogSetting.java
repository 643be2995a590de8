/*
 * Log settings screen with three rows: a check row for writing logs to storage, the current log
 * interval name, and a delete entry. The two values are read from AppPreferences in onCreate and
 * kept in fields. The rows go to the base class with a LogItemClickListener built from this
 * activity. Row order is enable, interval, delete.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;

//ログ設定画面
//----------------------------------------------------------
public class CarscopeLogSetting extends CarscopeSettingBase {
    /**
     * The default is overwritten in onCreate from canLogToStorage.
     */
    private boolean logEnabled = true;
    /**
     * Index into CarscopeTables.logIntervalNames, loaded in onCreate.
     */
    int intervalIndex = 0;

    /**
     * Null until onCreate builds the rows.
     */
    List logItems = null;

    //----------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, since setTitle2 uses the title view the base class looks up
        // there.
        setTitle2(getResources().getString(R.string.LOG));

        logEnabled = AppPreferences.getInstance().canLogToStorage();
        // A stored value outside logIntervalNames throws ArrayIndexOutOfBoundsException when the
        // interval row is built.
        intervalIndex = AppPreferences.getInstance().getLogInterval();

        logItems = new ArrayList();

        //------------------------------
        //Enabled
        //------------------------------

        if (logEnabled == true) {
            logItems.add(new SettingItem(R.string.LOG_ENABLE, R.string.LOG_ENABLE_GUIDE, true, R.drawable.btn_check_on, null));
        } else {
            logItems.add(new SettingItem(R.string.LOG_ENABLE, R.string.LOG_ENABLE_GUIDE, true, R.drawable.btn_check_off, null));
        }

        //------------------------------
        //Interval
        //------------------------------

        logItems.add(new SettingItem(R.string.LOG_INTERVAL, R.string.LOG_INTERVAL_GUIDE, true, R.drawable.expander, getResources().getString(CarscopeTables.logIntervalNames[intervalIndex])));
        //------------------------------
        //Delete
        //------------------------------

        logItems.add(new SettingItem(R.string.LOG_DELETE, R.string.LOG_DELETE_GUIDE, true, R.drawable.expander, null));

        // The list is passed by reference, so changes made to logItems later are shown after the
        // adapter is refreshed.
        setItems(logItems, new LogItemClickListener(this));
    }
}
//----------------------------------------------------------
