package jp.co.welvivia.app.CarscopeFA20.setting;

/**
 * Keeps the IncrementNumberPicker value within minValue to maxValue.
 */
final class PickerRangeClamp
  implements PickerValueListener
{
  final IncrementNumberPicker incrementPicker;

  PickerRangeClamp(IncrementNumberPicker paramIncrementNumberPicker)
  {
    this.incrementPicker = paramIncrementNumberPicker;
  }
  
  @Override
  public final void onValueChange(NumberPicker paramNumberPicker, float paramFloat)
  {
    getClass().getName();
    // An out-of-range value is replaced by the nearer bound and written back to the picker; an
    // in-range value is only recorded.
    if (paramFloat < this.incrementPicker.minValue)
    {
      this.incrementPicker.value = this.incrementPicker.minValue;
      paramNumberPicker.setValue(this.incrementPicker.value);
    }
    else if (paramFloat > this.incrementPicker.maxValue)
    {
      this.incrementPicker.value = this.incrementPicker.maxValue;
      paramNumberPicker.setValue(this.incrementPicker.value);
    }
    else
    {
      this.incrementPicker.value = paramFloat;
    }
  }
}
