/*
 * Intake air temperature gauge: converts the sample's temperature to Fahrenheit unless the unit
 * type is 0, and sizes the dial from unit type and scale mode, deriving its labels from that
 * range. Meter styles 5 and 6 get an x10 subtitle, and scale spacing depends on unit type. Alerts
 * compare the current reading with a threshold in preferences. A value is shown only while
 * CarDataManager's flag bit 7 is set.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class IntakeTempGauge extends GaugeView {
    /**
     * コンストラクタ
     */
    public IntakeTempGauge() {
    	super();
    }
    
    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public final float sampleValue(CarData susumeSample) {
        if (AppPreferences.getInstance().getUnitType() == 0) {
            // Unit type 0 keeps the reading as CarData reports it; every other unit type goes
            // through celsiusToFahrenheit.
            return (float)susumeSample.getIntakeTemperature();
        } else {
            return CarscopeTables.celsiusToFahrenheit(susumeSample.getIntakeTemperature());
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     */
    @Override
    public final void onResize() {
        super.onResize();

        // Set after the base resize step so they override it.
        gaugeType = 2;
        sensorType = 9;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMax()
     */
    @Override
    public final float getMax() {
        
        // There are four ranges: unit type 0 gives 0 to 120, or -20 to 80 in scale mode 2; other
        // unit types give 30 to 250, or 0 to 180 in scale mode 2. getMin tests the same
        // conditions, which keeps each pair consistent.
        if (AppPreferences.getInstance().getUnitType() == 0) {
            return (AppPreferences.getInstance().getScaleMode() == 2) ? 80f : 120f;
        } else {
            return (AppPreferences.getInstance().getScaleMode() == 2) ? 180f : 250f;
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMin()
     */
    @Override
    public final float getMin() {

        if (AppPreferences.getInstance().getUnitType() == 0) {
            return (AppPreferences.getInstance().getScaleMode() == 2) ? -20f : 0f;
        } else {
            return (AppPreferences.getInstance().getScaleMode() == 2) ? 0f : 30f;
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getLabels()
     */
    @Override
    public final String[] getLabels() {
        // Labels follow whichever range is active, with the midpoint computed: 0 to 120 gives 60,
        // -20 to 80 gives 30, 30 to 250 gives 140, and 0 to 180 gives 90.
        return new String[] {
        	numberFormat.format(getMax()),
            "",
            numberFormat.format((getMax() + getMin()) / 2.0f),
            "",
            numberFormat.format(getMin())
        };
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getTitle()
     */
    @Override
    public final String getTitle() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.IN_TEMP);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getValueText()
     */
    @Override
    public final String getValueText() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.IN_TEMP_E);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getUnit()
     */
    @Override
    public final String getUnit() {
    	return (AppPreferences.getInstance().getUnitType() == 0) ? 
    			CarscopeApplication.getInstance().getResources().getString(R.string.IN_TEMP_UNIT_SI) : 
    			CarscopeApplication.getInstance().getResources().getString(R.string.IN_TEMP_UNIT_US);
    }
    
    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#hasValue()
     */
    @Override
    public final boolean hasValue() {
        return CarDataManager.getInstance().getFlagBit7();
    }
    
    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getSubtitle()
     */
    @Override
    protected final String getSubtitle() {

        if (AppPreferences.getInstance().getMeterStyle() != 5 && 
        		AppPreferences.getInstance().getMeterStyle() != 6) {
            return super.getSubtitle();
        } else {
            // Styles 5 and 6 get a fixed x10 subtitle with the degree Celsius or degree Fahrenheit
            // sign to match the unit type; other styles keep the base subtitle.
            return (AppPreferences.getInstance().getUnitType() == 0) ? "x10 \u2103" : "x10 \u2109";
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     */
    @Override
    protected final ScaleRange createScale() {
        // Fahrenheit uses arguments twice the Celsius ones (40, 10 and 20 against 20, 5 and 10),
        // and neither choice depends on meter style.
        return AppPreferences.getInstance().getUnitType() == 0 ? 
        		new ScaleRange(this, 20f, 5f, 10f) :
        		new ScaleRange(this, 40f, 10f, 20f);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#isAlert()
     */
    @Override
    public final boolean isAlert(CarData sample) {
        // Compares the manager's current reading as CarData reports it, without the Fahrenheit
        // conversion that sampleValue applies, against the threshold.
        float value = CarDataManager.getInstance().getCurrentSample().getIntakeTemperature();
        return (AppPreferences.getInstance().getWarningInTemp() <= value);
    }
}
