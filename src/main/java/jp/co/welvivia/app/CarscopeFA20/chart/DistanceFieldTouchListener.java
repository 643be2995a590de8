package jp.co.welvivia.app.CarscopeFA20.chart;

import android.view.MotionEvent;
import android.view.View;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.setting.NumberPickerDialog;

/**
 * Opens a number picker for tire pressure when the distance field is touched; refreshDisplay
 * attaches it only in check mode. Picked values go to DistancePickedListener.
 */
final class DistanceFieldTouchListener implements View.OnTouchListener
{
    final CarscopePartsChangeDialog dialog;
    final String unit;
    /**
     * The start value is captured when this listener is built, so later picks do not move the
     * picker's starting point until the next refresh. The minimum is always 0.
     */
    final int value, step, minimum, maximum;

    DistanceFieldTouchListener(CarscopePartsChangeDialog dialog, String unit, int value, int step, int maximum)
    {
        this.dialog = dialog;
        this.unit = unit;
        this.value = value;
        this.step = step;
        this.minimum = 0;
        this.maximum = maximum;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e)
    {
        dialog.distanceField.requestFocus();

        // ピッカー表示中は重複して開かない
        if(!dialog.pickerOpen)
        {
            dialog.pickerOpen = true;

            // Formats whole numbers without grouping, so 1000 shows as "1000", not "1,000".
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(0);
            formatter.setMaximumFractionDigits(0);

            new NumberPickerDialog(
                    dialog, new DistancePickedListener(this),
                    value, step, minimum, maximum,
                    formatter, " " + unit
            ).show();
        }

        return true;
    }
}
