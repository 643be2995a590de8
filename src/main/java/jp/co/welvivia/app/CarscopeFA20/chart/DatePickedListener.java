package jp.co.welvivia.app.CarscopeFA20.chart;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Receives the picked day and writes it into the dialog's change or check date, following the mode
 * active when the day is set. It then shows the date in the date field.
 */
final class DatePickedListener implements DatePickerDialog.OnDateSetListener
{
    final DateFieldTouchListener pickerTouch;
    final Calendar calendar;

    DatePickedListener(DateFieldTouchListener pickerTouch, Calendar calendar)
    {
        this.pickerTouch = pickerTouch;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {

        // set(year, month, day) leaves the hour and minute copied from the starting date
        // unchanged.
        calendar.set(year, month, dayOfMonth);
        if (this.pickerTouch.dialog.changeMode)
        {
            this.pickerTouch.dialog.changeDate = calendar.getTime();
        }
        else
        {
            this.pickerTouch.dialog.checkDate = calendar.getTime();
        }
        this.pickerTouch.dialog.dateField.setText(pickerTouch.format.format(calendar.getTime()));
    }
}
