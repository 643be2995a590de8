package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

/**
 * Stores ignition exactly as picked, without rounding through the format, persists it, then
 * sets the item text.
 */
final class IgnitionHandler
  implements ValueListener
{
  final WarningItemClickListener host;
  final SettingItem item;
  final NumberFormat format;
  final GaugeView gauge;

  IgnitionHandler(WarningItemClickListener paramWarningItemClickListener, SettingItem paramSettingItem, NumberFormat paramNumberFormat, GaugeView paramGaugeView)
  {
    this.host = paramWarningItemClickListener;
    this.item = paramSettingItem;
    this.format = paramNumberFormat;
    this.gauge = paramGaugeView;
  }
  
  @Override
  public final void onValueSet(Float paramFloat)
  {
    this.host.warningSetting.ignition = paramFloat;
    AppPreferences.getInstance().setWarningIgnition(paramFloat.floatValue());
    this.item.valueText = (this.format.format(this.host.warningSetting.ignition) + this.gauge.getUnit());
    // Refresh comes last, after valueText holds the new text.
    this.host.warningSetting.refresh();
  }
}
