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
      this.picker.setCurrent(this.picker.value + this.picker.step);
      this.picker.handler.postDelayed(this, this.picker.repeatDelay);
    }
    else if (this.picker.decrementing)
    {
      this.picker.setCurrent(this.picker.value - this.picker.step);
      this.picker.handler.postDelayed(this, this.picker.repeatDelay);
    }
  }
}
