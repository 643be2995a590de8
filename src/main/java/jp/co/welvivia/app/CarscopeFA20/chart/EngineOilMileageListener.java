/*
 * Stores the distance passed to onValueSet for the engine oil row in mileage slot 0, rewrites the
 * row's text according to getUnitType, then asks the owning settings screen to refresh.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;
import jp.co.welvivia.app.CarscopeFA20.setting.ValueListener;

final class EngineOilMileageListener implements ValueListener {
    final MileageSettingItemListener owner;
    final SettingItem item;
    final NumberFormat format;
    
    EngineOilMileageListener(MileageSettingItemListener owner, SettingItem item, NumberFormat format) {
        this.owner = owner;
        this.item = item;
        this.format = format;
    }
    
    @Override
    public final void onValueSet(Float aValue) {
        // Slot 0 is the one MileageSettingItemListener reads for engine oil; the value is stored
        // unconverted and truncated to int.
        AppPreferences.getInstance().setMileageInterval(0, aValue.intValue());
        if( AppPreferences.getInstance().getUnitType() == 0 ) {
            item.valueText = format.format(aValue) + owner.settings.distanceUnit;
        } else {
            // Unit types other than 0 show the kmToMiles result, rounded to a whole number by the
            // format, followed by distanceUnit.
            item.valueText = format.format(CarscopeTables.kmToMiles(aValue.floatValue())) + owner.settings.distanceUnit;
        }
        owner.settings.refresh();
    }
}
