/*
 * Handles a tap on a row of the mileage settings list by opening a NumberPickerDialog for that
 * item's distance interval. The row's titleResId selects the stored interval to start from and the
 * matching mileage ValueListener. When that listener's onValueSet is called, it writes the same
 * slot back, rewrites the row's text for the current unit type and refreshes the screen. Each tap
 * builds a fresh NumberFormat that the dialog and the listener share.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.NumberPickerDialog;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;
import jp.co.welvivia.app.CarscopeFA20.setting.ValueListener;

/**
 * Opens a distance picker for the tapped maintenance item in CarscopeMileageSetting. Each item
 * type owns one getMileageInterval slot, from 0 for engine oil through 7 for tire check.
 */
final class MileageSettingItemListener implements AdapterView.OnItemClickListener {
    /**
     * Owning screen; the value listeners reach its items, distanceUnit and refresh() through
     * owner.settings.
     */
    final CarscopeMileageSetting settings;
    
    MileageSettingItemListener(CarscopeMileageSetting settings) {
        this.settings = settings;
    }
    
    @Override
    public final void onItemClick(AdapterView aAdapter, View aView, int aPosition, long aIndex) {
        final SettingItem item = (SettingItem) settings.items.get(aPosition);
        // Whole numbers without grouping, so an interval of 15000 prints as "15000".
        final NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(0);
        
        ValueListener l = null;
        int current = 0;
        // Range of 1000 to 50000 with step 1000, the same for every item; current is passed to the
        // dialog as the raw stored number, with no unit conversion.
        float min = 1000.0F;
        float max = 50000.0F;
        float step = 1000.0F;
        switch(item.titleResId) {
        case R.string.ENGINE_OIL_CHANGE:
            // The slot read here must match the slot the created listener writes; for example,
            // slot 0 is read here and written by EngineOilMileageListener.
            current = AppPreferences.getInstance().getMileageInterval(0);
            l = new EngineOilMileageListener(this, item, format);
            break;
        case R.string.OIL_FILTER_CHANGE:
            current = AppPreferences.getInstance().getMileageInterval(1);
            l = new OilFilterMileageListener(this, item, format);
            break;
        case R.string.AIR_CLEANER_CHANGE:
            current = AppPreferences.getInstance().getMileageInterval(2);
            l = new AirCleanerMileageListener(this, item, format);
            break;
        case R.string.TIRE_CHANGE:
            current = AppPreferences.getInstance().getMileageInterval(3);
            l = new TireChangeMileageListener(this, item, format);
            break;
        case R.string.BRAKE_PAD_CHANGE:
            current = AppPreferences.getInstance().getMileageInterval(4);
            l = new BrakePadMileageListener(this, item, format);
            break;
        case R.string.SPARK_PLUG_CHANGE:
            current = AppPreferences.getInstance().getMileageInterval(5);
            l = new SparkPlugMileageListener(this, item, format);
            break;
        case R.string.BATTERY_CHANGE:
            current = AppPreferences.getInstance().getMileageInterval(6);
            l = new BatteryMileageListener(this, item, format);
            break;
        case R.string.TIRE_CHECK:
            current = AppPreferences.getInstance().getMileageInterval(7);
            l = new TireCheckMileageListener(this, item, format);
            break;
        }
        
        NumberPickerDialog dialog = new NumberPickerDialog(settings, l, current, step, min, max, format, settings.distanceUnit);
        dialog.show();
    }
}
