/*
 * Handles a tap on a row of the cycle settings list by opening a NumberPickerDialog for that row's
 * maintenance item. The row's titleResId picks both the stored warning value to start from and one
 * of eight ValueListener classes. The chosen listener later writes the new value back, updates the
 * row's valueText and refreshes the screen through this object's settings field. One NumberFormat,
 * built on each tap, is shared by the dialog and the listener, so both render numbers the same
 * way.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.NumberPickerDialog;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;
import jp.co.welvivia.app.CarscopeFA20.setting.ValueListener;

final class CycleSettingItemListener implements AdapterView.OnItemClickListener {
    /**
     * Owning screen; it supplies items, monthsUnit and refresh() here and to the value listeners
     * through owner.settings.
     */
    final CarscopeCycleSetting settings;
    
    CycleSettingItemListener(CarscopeCycleSetting settings) {
        this.settings = settings;
    }
    
    @Override
    public final void onItemClick(AdapterView aAdapter, View aView, int aPosition, long aIndex) {
        settings.getResources();
        final SettingItem item = (SettingItem) settings.items.get(aPosition);
        new Intent(settings.getApplicationContext(), CarscopePartsChangeDialog.class);
        // No grouping and no fraction digits: 12.0 prints as "12", and 1500 prints as "1500"
        // without a grouping separator.
        final NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(0);
        
        ValueListener l = null;
        int current = 0;
        // Bounds and step handed to the dialog; every item uses the same range of 1 to 60 with
        // step 1.
        float min = 1.0F;
        float max = 60.0F;
        float step = 1.0F;
        // A titleResId that matches none of the eight cases leaves l null and current 0, and the
        // dialog is still built with those values.
        switch(item.titleResId) {
        case R.string.ENGINE_OIL_CHANGE:
            current = AppPreferences.getInstance().getChangeEngineOilWarn();
            l = new EngineOilCycleListener(this, item, format);
            break;
        case R.string.OIL_FILTER_CHANGE:
            current = AppPreferences.getInstance().getChangeOilFilterWarn();
            l = new OilFilterCycleListener(this, item, format);
            break;
        case R.string.AIR_CLEANER_CHANGE:
            current = AppPreferences.getInstance().getChangeAirCleanerWarn();
            l = new AirCleanerCycleListener(this, item, format);
            break;
        case R.string.TIRE_CHANGE:
            current = AppPreferences.getInstance().getChangeTireWarn();
            l = new TireChangeCycleListener(this, item, format);
            break;
        case R.string.BRAKE_PAD_CHANGE:
            current = AppPreferences.getInstance().getChangeBrakePadWarn();
            l = new BrakePadCycleListener(this, item, format);
            break;
        case R.string.SPARK_PLUG_CHANGE:
            current = AppPreferences.getInstance().getChangeSparkPlugWarn();
            l = new SparkPlugCycleListener(this, item, format);
            break;
        case R.string.BATTERY_CHANGE:
            current = AppPreferences.getInstance().getChangeBatteryWarn();
            l = new BatteryCycleListener(this, item, format);
            break;
        case R.string.TIRE_CHECK:
            current = AppPreferences.getInstance().getChangeTireAirWarn();
            l = new TireCheckCycleListener(this, item, format);
            break;
        }
        
        // The dialog's unit label is monthsUnit for every item, matching the text the cycle
        // listeners write back.
        NumberPickerDialog dialog = new NumberPickerDialog(settings, l, current, step, min, max, format, settings.monthsUnit);
        dialog.show();
    }
}
