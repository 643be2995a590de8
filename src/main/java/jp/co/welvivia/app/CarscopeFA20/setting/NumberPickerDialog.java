/*
 * AlertDialog around an IncrementNumberPicker inflated from time_picker_dialog. Both constructors
 * set format, suffix, range and step, then the start value. OK hands the picker's value to a
 * ValueListener, while Cancel has no listener and just closes.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.R;

public final class NumberPickerDialog
  extends AlertDialog
  implements DialogInterface.OnClickListener
{
  private final ValueListener listener;
  private final IncrementNumberPicker picker;
  
  /**
   * After the listener come the start value, the step, the minimum and the maximum, as the setter
   * calls show. For example, (…, 70f, 5f, 50f, 120f, …) opens at 70 on a 50 to 120 range stepping
   * by 5.
   */
  public NumberPickerDialog(Context paramContext, ValueListener paramValueListener, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, NumberFormat paramNumberFormat, String paramString)
  {
    super(paramContext);
    this.listener = paramValueListener;
    setTitle(null);
    setButton(paramContext.getText(android.R.string.ok), this);
    setButton2(paramContext.getText(android.R.string.cancel), (DialogInterface.OnClickListener)null);
    LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View localView = localLayoutInflater.inflate(R.layout.time_picker_dialog, null);
    setView(localView);
    this.picker = ((IncrementNumberPicker)localView.findViewById(R.id.timePicker));
    this.picker.setNumberFormat(paramNumberFormat);
    this.picker.setSuffix(paramString);
    // Range and step are set and the view refreshed before setValue, so the start value is applied
    // only once the limits are in place.
    this.picker.setRange(paramFloat3, paramFloat4);
    this.picker.setStep(paramFloat2);
    this.picker.updateView();
    this.picker.setValue(paramFloat1);
  }
  
  /**
   * Same argument order as the float constructor, taking int values.
   */
  public NumberPickerDialog(Context paramContext, ValueListener paramValueListener, int paramInt1, int paramInt2, int paramInt3, int paramInt4, NumberFormat paramNumberFormat, String paramString)
  {
    super(paramContext);
    this.listener = paramValueListener;
    setTitle(null);
    setButton(paramContext.getText(android.R.string.ok), this);
    setButton2(paramContext.getText(android.R.string.cancel), (DialogInterface.OnClickListener)null);
    LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View localView = localLayoutInflater.inflate(R.layout.time_picker_dialog, null);
    setView(localView);
    this.picker = ((IncrementNumberPicker)localView.findViewById(R.id.timePicker));
    this.picker.setNumberFormat(paramNumberFormat);
    this.picker.setSuffix(paramString);
    this.picker.setRange(paramInt3, paramInt4);
    this.picker.setStep(paramInt2);
    this.picker.updateView();
    this.picker.setValue(paramInt1);
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    getClass().getName();
    // With a null listener OK just closes. clearFocus comes before getValue so that anything the
    // picker applies on losing focus happens first.
    if (this.listener != null)
    {
      this.picker.clearFocus();
      this.listener.onValueSet(this.picker.getValue());
    }
  }
}
