/*
 * Fuel consumption gauge: divides the sample's fuel consumption by 1000 and, for unit types other
 * than 0, converts the result with kmPerLitreToMpg. The dial runs from 0 to either 30 or 60, and
 * getMax and getLabels test the same condition, so the label set matches the range. Units, scale
 * spacing and one-decimal formatting come from preferences and meter style. A value is shown only
 * while CarDataManager's combined flag is set.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class DeltaFuelGauge extends GaugeView {
    /**
     * コンストラクタ
     */
    public DeltaFuelGauge() {
    	super();
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public final float sampleValue(CarData susumeSample) {
        if (AppPreferences.getInstance().getUnitType() == 0) {
            // The raw value is scaled down by 1000; for example, 15500 becomes 15.5.
            return susumeSample.getFuelConsumption() / 1000f;
        } else {
            // Other unit types convert the same scaled value with kmPerLitreToMpg.
            return CarscopeTables.kmPerLitreToMpg(susumeSample.getFuelConsumption() / 1000f);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     */
    @Override
    public final void onResize() {
        super.onResize();

        // Set after the base resize step so they override it. The number format is fixed at
        // exactly one decimal, so 15 formatted through it appears as 15.0.
        gaugeType = 3;
        sensorType = 23;

        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMax()
     */
    @Override
    public final float getMax() {
        // The 30 range applies only with unit type 0 and a fuel target of 25 or less. A target of
        // 20 gives 30, while a target of 26, or any other unit type, gives 60.
        return (AppPreferences.getInstance().getUnitType() == 0 &&
        		AppPreferences.getInstance().getFuelTarget() <= 25.0f) ? 30f : 60f;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMin()
     */
    @Override
    public final float getMin() {
        return 0;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getLabels()
     */
    @Override
    public final String[] getLabels() {
        // Mirrors the condition in getMax. Seven labels run from top to bottom with blanks
        // between, so entries are one sixth of the range apart: 5 for the 30 dial and 10 for the
        // 60 dial.
        if (AppPreferences.getInstance().getUnitType() == 0 &&
        		AppPreferences.getInstance().getFuelTarget() <= 25.0f) {
            return new String[] {
                "30",
                "",
                "20",
                "",
                "10",
                "",
                "0",
            };
        } else {
            return new String[] {
                "60",
                "",
                "40",
                "",
                "20",
                "",
                "0",
            };
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getTitle()
     */
    @Override
    public final String getTitle() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.DELTA_FUEL);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getValueText()
     */
    @Override
    public final String getValueText() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.DELTA_FUEL_E);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getUnit()
     */
    @Override
    public final String getUnit() {
    	return (AppPreferences.getInstance().getUnitType() == 0) ?
    			CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_UNIT_SI) :
    			CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_UNIT_US);
    }
    
    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     */
    @Override
    protected final ScaleRange createScale() {
        if (AppPreferences.getInstance().getMeterStyle() == 5 ||
        		AppPreferences.getInstance().getMeterStyle() == 6) {
            // Meter styles 5 and 6 use 2.5 as the middle argument; other styles use 1.
            return new ScaleRange(this, 10, 2.5f, 5);
        } else {
            return new ScaleRange(this, 10, 1, 5);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#hasValue()
     */
    @Override
    public final boolean hasValue() {
        return CarDataManager.getInstance().getFlagCombined();
    }
}
