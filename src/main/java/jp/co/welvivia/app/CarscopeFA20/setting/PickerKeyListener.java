/*
 * Key listener for a NumberPicker's text field. It accepts only the picker's digit characters and
 * rejects edits whose resulting text parses above rangeMax.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.text.Spanned;
import android.text.method.NumberKeyListener;

final class PickerKeyListener
  extends NumberKeyListener
{
  final NumberPicker picker;

  private PickerKeyListener(NumberPicker paramNumberPicker)
  {
    this.picker = paramNumberPicker;
  }

  PickerKeyListener(NumberPicker paramNumberPicker, byte paramByte)
  {
    this(paramNumberPicker);
  }
  
  @Override
  public final CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4)
  {
    CharSequence localObject = super.filter(paramCharSequence, paramInt1, paramInt2, paramSpanned, paramInt3, paramInt4);
    // super returns null when it accepts the source unchanged, so the original slice stands in for
    // it.
    if (localObject == null) {
      localObject = paramCharSequence.subSequence(paramInt1, paramInt2);
    }
    String str = "" + paramSpanned.subSequence(0, paramInt3) + localObject + paramSpanned.subSequence(paramInt4, paramSpanned.length());
    // An empty result is let through so the field can be cleared. With rangeMax 120, typing 3
    // after "12" gives "123" and is dropped.
    if ("".equals(str)) {
      localObject = str;
    } else if (NumberPicker.parseValue(str) > this.picker.rangeMax) {
      localObject = "";
    }
    return localObject;
  }
  
  @Override
  protected final char[] getAcceptedChars()
  {
    return NumberPicker.DIGIT_CHARACTERS;
  }
  
  @Override
  public final int getInputType()
  {
    // 2 is InputType.TYPE_CLASS_NUMBER.
    return 2;
  }
}
