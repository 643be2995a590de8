/*
 * Fuel pressure gauge: shows the sample's fuel pressure unchanged on a fixed 0 to 15000 dial, with
 * formatted labels and a scale whose spacing depends on meter style. It never alerts, and it
 * reports a value only while CarDataManager's flag bit 41 is set.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class FuelPressureGauge extends GaugeView {
    public FuelPressureGauge() {
    	super();
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public final float sampleValue(CarData sample) {
        return sample.getFuelPressure();
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     */
    @Override
    public final void onResize() {
        super.onResize();

        // These are assigned after the base resize step, so they override whatever it puts in the
        // same fields.
        gaugeType = 1;
        sensorType = 44;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMax()
     */
    @Override
    public final float getMax() {
        return 15000f;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMin()
     */
    @Override
    public final float getMin() {
        return 0f;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getLabels()
     */
    @Override
    public final String[] getLabels() {
        // Labels go from the top of the range down, with the middle label at (15000 + 0) / 2 =
        // 7500 and blanks between. All of them run through numberFormat, so grouping follows its
        // settings.
        return new String[] { 
            numberFormat.format(15000.0),
            "",
            numberFormat.format(7500.0),
            "",
            numberFormat.format(0.0),
        };
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getTitle()
     */
    @Override
    public final String getTitle() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_PRESSURE);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getValueText()
     */
    @Override
    public final String getValueText() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_PRESSURE_E);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getUnit()
     */
    @Override
    public final String getUnit() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_PRESSURE_UNIT);
    }
    
    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     */
    @Override
    protected final ScaleRange createScale() {

        if (AppPreferences.getInstance().getMeterStyle() == 5 ||
        		AppPreferences.getInstance().getMeterStyle() == 6) {
            // Meter styles 5 and 6 pass 500 as the middle argument instead of 1000; the outer
            // arguments stay at 2500.
            return new ScaleRange(this, 2500, 500, 2500);
        } else {
            return new ScaleRange(this, 2500, 1000, 2500);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#isAlert()
     */
    @Override
    public final boolean isAlert(CarData susumeSample) {
        // Returns false for any reading, so no warning threshold from preferences applies to this
        // gauge.
        return false;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#hasValue()
     */
    @Override
    public final boolean hasValue() {
        // Without flag bit 41 the gauge reports no value, whatever the sample holds.
        return CarDataManager.getInstance().getFlagBit41();
    }

}
