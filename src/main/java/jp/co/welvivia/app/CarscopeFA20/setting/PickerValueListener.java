/*
 * Callback receiving a NumberPicker and its new float value.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

public abstract interface PickerValueListener
{
  public abstract void onValueChange(NumberPicker paramNumberPicker, float paramFloat);
}
