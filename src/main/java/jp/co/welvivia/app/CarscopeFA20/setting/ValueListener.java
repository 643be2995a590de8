/*
 * Receives the value confirmed in NumberPickerDialog; the warning handlers implement it.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

public abstract interface ValueListener
{
  public abstract void onValueSet(Float paramFloat);
}
