package jp.co.welvivia.app.CarscopeFA20.chart;

import jp.co.welvivia.app.CarscopeFA20.setting.ValueListener;

/**
 * Takes the picker's value, truncated to an int, as the distance in change mode or the pressure in
 * check mode, and shows it in the field; for example, 230.0 gives "230 kPa".
 */
final class DistancePickedListener implements ValueListener
{
    final DistanceFieldTouchListener parent;

    DistancePickedListener(DistanceFieldTouchListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onValueSet(Float value)
    {

        if (this.parent.dialog.changeMode)
        {
            this.parent.dialog.distance = value.intValue();
        }
        else
        {
            this.parent.dialog.pressure = value.intValue();
        }
        this.parent.dialog.distanceField.setText(value.intValue() + " " + parent.unit);
    }
}
