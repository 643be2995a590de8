package jp.co.welvivia.app.CarscopeFA20.setting;

/**
 * Auto-repeat for a held step button in a NumberPicker.
 */
final class RepeatRunnable
  implements Runnable
{
  final NumberPicker picker;

  RepeatRunnable(NumberPicker paramNumberPicker)
  {
    this.picker = paramNumberPicker;
  }
  
  @Override
  public final void run()
  {
    // While a step button is held, moves value by one step and reposts itself; when neither flag
    // is set it stops rescheduling.
    if (this.picker.incrementing)
    {
      NumberPicker localNumberPicker = this.picker;
      float f = this.picker.value;
      localNumberPicker.setCurrent(f + this.picker.step);
      this.picker.handler.postDelayed(this, this.picker.repeatDelay);
    }
    else if (this.picker.decrementing)
    {
      NumberPicker localNumberPicker = this.picker;
      float f = this.picker.value;
      localNumberPicker.setCurrent(f - this.picker.step);
      this.picker.handler.postDelayed(this, this.picker.repeatDelay);
    }
  }
}
