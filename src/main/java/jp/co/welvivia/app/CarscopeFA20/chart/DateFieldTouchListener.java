/*
 * Opens a date picker on whichever date the dialog's current mode edits, starting from that date.
 * It hands the result to DatePickedListener with the same Calendar and format.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DateFieldTouchListener implements View.OnTouchListener
{
    final CarscopePartsChangeDialog dialog;
    final SimpleDateFormat format;

    DateFieldTouchListener(CarscopePartsChangeDialog dialog, SimpleDateFormat format)
    {
        this.dialog = dialog;
        this.format = format;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e)
    {
        dialog.dateField.requestFocus();

        // ピッカー表示中は重複して開かない
        if(!dialog.pickerOpen)
        {
            // A single tap delivers several touch events, and this flag is cleared only when the
            // activity window regains focus.
            dialog.pickerOpen = true;

            final Calendar c = Calendar.getInstance();
            if (dialog.changeMode)
            {
                c.setTime(dialog.changeDate);
            }
            else
            {
                c.setTime(dialog.checkDate);
            }

            final int year = c.get(Calendar.YEAR);
            // Calendar months are zero-based, the same numbering DatePickerDialog takes, so no
            // adjustment is needed.
            final int month = c.get(Calendar.MONTH);
            final int day = c.get(Calendar.DAY_OF_MONTH);

            new DatePickerDialog(
                    dialog, new DatePickedListener(this, c),
                    year, month, day
            ).show();
        }

        // Returning true consumes every event, so the EditText never handles the touch itself.
        return true;
    }

}
