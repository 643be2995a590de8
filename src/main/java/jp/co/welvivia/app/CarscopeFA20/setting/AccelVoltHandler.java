/*
 * Applies a value confirmed in a number dialog to the accelVolt warning threshold, keeping the
 * shared warningSetting, the saved preference and the list row's text in step.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

/**
 * Stores the confirmed accelVolt rounded to the format's precision, persists it, then
 * updates the item text.
 */
final class AccelVoltHandler
  implements ValueListener
{
  final WarningItemClickListener host;
  final NumberFormat format;
  final SettingItem item;
  final GaugeView gauge;

  AccelVoltHandler(WarningItemClickListener paramWarningItemClickListener, NumberFormat paramNumberFormat, SettingItem paramSettingItem, GaugeView paramGaugeView)
  {
    this.host = paramWarningItemClickListener;
    this.format = paramNumberFormat;
    this.item = paramSettingItem;
    this.gauge = paramGaugeView;
  }
  
  @Override
  public final void onValueSet(Float paramFloat)
  {
    // Formatting and then parsing rounds the value. With one fraction digit, 1.46 becomes "1.5"
    // and then 1.5f, so the stored and displayed numbers agree.
    this.host.warningSetting.accelVolt = Float.parseFloat(this.format.format(paramFloat));
    AppPreferences.getInstance().setWarningAccelVolt(this.host.warningSetting.accelVolt);
    this.item.valueText = (this.format.format(this.host.warningSetting.accelVolt) + this.gauge.getUnit());
    // Called last, once both the field and the row text hold the new value.
    this.host.warningSetting.refresh();
  }
}
