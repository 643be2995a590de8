/*
 * Applies a number-dialog value to the afCorrect warning threshold, writing the same rounded
 * number to warningSetting, the saved preference and the row text.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

/**
 * Stores the confirmed afCorrect rounded to the format's precision, persists it, then updates
 * the item text.
 */
final class AfCorrectHandler
  implements ValueListener
{
  final WarningItemClickListener host;
  final NumberFormat format;
  final SettingItem item;
  final GaugeView gauge;

  AfCorrectHandler(WarningItemClickListener paramWarningItemClickListener, NumberFormat paramNumberFormat, SettingItem paramSettingItem, GaugeView paramGaugeView)
  {
    this.host = paramWarningItemClickListener;
    this.format = paramNumberFormat;
    this.item = paramSettingItem;
    this.gauge = paramGaugeView;
  }
  
  @Override
  public final void onValueSet(Float paramFloat)
  {
    // Rounding goes through the format's text. With one fraction digit, 2.04 gives "2.0" and then
    // 2.0f, and that float is what gets persisted.
    this.host.warningSetting.afCorrect = Float.parseFloat(this.format.format(paramFloat));
    AppPreferences.getInstance().setWarningCorrect(this.host.warningSetting.afCorrect);
    this.item.valueText = (this.format.format(this.host.warningSetting.afCorrect) + this.gauge.getUnit());
    // Runs after the field and the row text are both updated, so it sees the new state.
    this.host.warningSetting.refresh();
  }
}
