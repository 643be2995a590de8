/*
 * Applies a number-dialog value to the airIntake warning threshold, updating warningSetting, the
 * saved preference and the list row from one rounded value.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

/**
 * Stores the confirmed airIntake rounded to the format's precision, persists it, then updates the
 * item text.
 */
final class AirIntakeHandler
  implements ValueListener
{
  final WarningItemClickListener host;
  final NumberFormat format;
  final SettingItem item;
  final GaugeView gauge;

  AirIntakeHandler(WarningItemClickListener paramWarningItemClickListener, NumberFormat paramNumberFormat, SettingItem paramSettingItem, GaugeView paramGaugeView)
  {
    this.host = paramWarningItemClickListener;
    this.format = paramNumberFormat;
    this.item = paramSettingItem;
    this.gauge = paramGaugeView;
  }
  
  @Override
  public final void onValueSet(Float paramFloat)
  {
    // The format sets the precision. With two fraction digits, 0.456 becomes "0.46" and then
    // 0.46f.
    this.host.warningSetting.airIntake = Float.parseFloat(this.format.format(paramFloat));
    AppPreferences.getInstance().setWarningAir(this.host.warningSetting.airIntake);
    this.item.valueText = (this.format.format(this.host.warningSetting.airIntake) + this.gauge.getUnit());
    // Last step, after the field and item text reflect the new threshold.
    this.host.warningSetting.refresh();
  }
}
