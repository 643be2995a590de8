package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

/**
 * Stores inTemp as picked; in a non-default unit type the persisted copy is converted from
 * Fahrenheit to Celsius.
 */
final class InTempHandler
  implements ValueListener
{
  final WarningItemClickListener host;
  final SettingItem item;
  final NumberFormat format;
  final GaugeView gauge;

  InTempHandler(WarningItemClickListener paramWarningItemClickListener, SettingItem paramSettingItem, NumberFormat paramNumberFormat, GaugeView paramGaugeView)
  {
    this.host = paramWarningItemClickListener;
    this.item = paramSettingItem;
    this.format = paramNumberFormat;
    this.gauge = paramGaugeView;
  }
  
  @Override
  public final void onValueSet(Float paramFloat)
  {
    // The activity keeps the value in the unit shown on the gauge; only the persisted copy is
    // converted.
    this.host.warningSetting.inTemp = paramFloat;
    Float localFloat = paramFloat;
    // Converted before storing when a non-default unit type is selected
    if (AppPreferences.getInstance().getUnitType() != 0) {
      // intValue drops the fraction before conversion, so 100.9 is converted as 100.
      localFloat = Float.valueOf(CarscopeTables.fahrenheitToCelsius(paramFloat.intValue()));
    }
    AppPreferences.getInstance().setWarningInTemp(localFloat.floatValue());
    // The text shows the unconverted value with the gauge unit.
    this.item.valueText = (this.format.format(this.host.warningSetting.inTemp) + this.gauge.getUnit());
    this.host.warningSetting.refresh();
  }
}
