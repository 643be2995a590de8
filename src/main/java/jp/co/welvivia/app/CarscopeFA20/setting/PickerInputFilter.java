/*
 * Filters text typed into a NumberPicker. With no displayed values it defers to the picker's own
 * inputFilter. Otherwise it admits an edit only while the resulting text is a case-insensitive
 * prefix of some displayed value.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.text.InputFilter;
import android.text.Spanned;

final class PickerInputFilter
  implements InputFilter
{
  final NumberPicker picker;

  private PickerInputFilter(NumberPicker paramNumberPicker)
  {
    this.picker = paramNumberPicker;
  }

  PickerInputFilter(NumberPicker paramNumberPicker, byte paramByte)
  {
    this(paramNumberPicker);
  }
  
  @Override
  public final CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4)
  {
    if (this.picker.displayedValues == null)
    {
      return this.picker.inputFilter.filter(paramCharSequence, paramInt1, paramInt2, paramSpanned, paramInt3, paramInt4);
    }
    String str1 = String.valueOf(paramCharSequence.subSequence(paramInt1, paramInt2));
    // Builds the text the field would hold after the edit: the part before dstart, the new text,
    // then the part after dend, lowercased. For example, dest "ab" with "C" inserted at 2 gives
    // "abc".
    String str2 = String.valueOf("" + paramSpanned.subSequence(0, paramInt3) + str1 + paramSpanned.subSequence(paramInt4, paramSpanned.length())).toLowerCase();
    String[] arrayOfString = this.picker.displayedValues;
    int j = arrayOfString.length;
    // Accept the input only while it is a prefix of one of the displayed values
    for (int i = 0; i < j; i++)
    {
      if (arrayOfString[i].toLowerCase().startsWith(str2)) {
        return str1;
      }
    }
    // Returning an empty string rejects the insertion.
    return "";
  }
}
