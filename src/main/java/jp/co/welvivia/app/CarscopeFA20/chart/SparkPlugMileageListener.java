/*
 * Handles the value chosen on another mileage interval slider. The float is saved as a whole
 * number, the item's label is rebuilt in the display unit, and the owning settings screen is
 * refreshed to show it.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;
import jp.co.welvivia.app.CarscopeFA20.setting.ValueListener;

/**
 * Stores mileage interval 5 from the slider and updates the item's label. Unit type 0 shows km, and
 * any other type shows miles.
 */
final class SparkPlugMileageListener implements ValueListener
{
    final MileageSettingItemListener owner;
    final SettingItem item;
    final NumberFormat formatter;

    SparkPlugMileageListener(final MileageSettingItemListener owner, final SettingItem settingItem, final NumberFormat format)
    {
        this.owner = owner;
        this.item = settingItem;
        this.formatter = format;
    }

    @Override
    public final void onValueSet(final Float value)
    {
        // intValue truncates, so a slider value of 20000.9 is stored as 20000.
        AppPreferences.getInstance().setMileageInterval(5, value.intValue());
        if (AppPreferences.getInstance().getUnitType() == 0)
        {
            item.valueText = formatter.format(value) + this.owner.settings.distanceUnit;
        }
        else
        {
            // Only the label is converted to miles; the stored interval stays the unconverted
            // slider value.
            item.valueText = formatter.format(CarscopeTables.kmToMiles(value.floatValue())) + this.owner.settings.distanceUnit;
        }
        this.owner.settings.refresh();
    }

}
