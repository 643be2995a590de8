/*
 * Stores the month count passed to onValueSet for the air cleaner row as its change warning,
 * rewrites that row's value text, then asks the owning settings screen to refresh.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;
import jp.co.welvivia.app.CarscopeFA20.setting.ValueListener;

final class AirCleanerCycleListener implements ValueListener {
    final CycleSettingItemListener owner;
    final SettingItem item;
    final NumberFormat format;
    
    AirCleanerCycleListener(CycleSettingItemListener owner, SettingItem item, NumberFormat format) {
        this.owner = owner;
        this.item = item;
        this.format = format;
    }

    @Override
    public final void onValueSet(Float aValue) {
        // intValue drops any fraction, so a pick of 6.0 is stored as 6 and shown as "6" followed
        // by monthsUnit.
        AppPreferences.getInstance().setChangeAirCleanerWarn(aValue.intValue());
        item.valueText = format.format(aValue) + owner.settings.monthsUnit;
        // Called last, after both the stored preference and the row's text have changed.
        owner.settings.refresh();
    }
}
