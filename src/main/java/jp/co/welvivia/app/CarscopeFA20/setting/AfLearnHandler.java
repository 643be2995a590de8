/*
 * Applies a number-dialog value to the afLearn warning threshold, keeping warningSetting, the
 * saved preference and the row text on one rounded number.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

/**
 * Stores the confirmed afLearn rounded to the format's precision, persists it, then updates
 * the item text.
 */
final class AfLearnHandler
  implements ValueListener
{
  final WarningItemClickListener host;
  final NumberFormat format;
  final SettingItem item;
  final GaugeView gauge;

  AfLearnHandler(WarningItemClickListener paramWarningItemClickListener, NumberFormat paramNumberFormat, SettingItem paramSettingItem, GaugeView paramGaugeView)
  {
    this.host = paramWarningItemClickListener;
    this.format = paramNumberFormat;
    this.item = paramSettingItem;
    this.gauge = paramGaugeView;
  }
  
  @Override
  public final void onValueSet(Float paramFloat)
  {
    // With a format of zero fraction digits, 7.6 becomes "8" and is parsed back as 8.0f before
    // anything is stored.
    this.host.warningSetting.afLearn = Float.parseFloat(this.format.format(paramFloat));
    AppPreferences.getInstance().setWarningLearn(this.host.warningSetting.afLearn);
    this.item.valueText = (this.format.format(this.host.warningSetting.afLearn) + this.gauge.getUnit());
    // Comes after the preference write and the text change, so both are already in place.
    this.host.warningSetting.refresh();
  }
}
