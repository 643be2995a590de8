/*
 * Value-change callback that copies a picker's new value into the IncrementNumberPicker, and
 * writes a clamped value back to the picker when it falls outside the limits.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

/**
 * Keeps the IncrementNumberPicker value within min to max.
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
    // With min 0 and max 10, a value of 12 stores 10 and resets the picker to 10, while 7 is
    // stored as is.
    if (paramFloat < this.incrementPicker.min)
    {
      this.incrementPicker.value = this.incrementPicker.min;
      paramNumberPicker.setValue(this.incrementPicker.value);
    }
    else if (paramFloat > this.incrementPicker.max)
    {
      this.incrementPicker.value = this.incrementPicker.max;
      paramNumberPicker.setValue(this.incrementPicker.value);
    }
    else
    {
      this.incrementPicker.value = paramFloat;
    }
  }
}
