/*
 * Ignition timing gauge: shows the sample's ignition timing unchanged on a -30 to 50 dial, with
 * formatted labels and scale spacing that depends on meter style. It raises an alert when the
 * current timing reaches the warning threshold in preferences. A value is shown only while
 * CarDataManager's flag bit 3 is set.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class IgnitionGauge extends GaugeView {
    /**
     * コンストラクタ
     */
    public IgnitionGauge() {
        super();
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public final float sampleValue(CarData sample) {
        // There is no clamping, so a reading past either end of the -30 to 50 range is returned as
        // it is.
        return sample.getIgnitionTiming();
    }
   
    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     */
    @Override
    public final void onResize() {
        super.onResize();

        // Assigned after the base resize step so these override it.
        gaugeType = 4;
        sensorType = 3;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMax()
     */
    @Override
    public final float getMax() {
        return 50.0f;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMin()
     */
    @Override
    public final float getMin() {
        return -30.0f;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getLabels()
     */
    @Override
    public final String[] getLabels() {
        // Top, middle and bottom labels are separated by blanks, the middle one being (50 + -30) /
        // 2 = 10. All are formatted with numberFormat, so the negative bound follows its sign
        // style.
        return new String[] { 
            numberFormat.format(50.0),
            "",
            numberFormat.format(10.0),
            "",
            numberFormat.format(-30.0),
        };
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getTitle()
     */
    @Override
    public final String getTitle() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.IGNITION);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getValueText()
     */
    @Override
    public final String getValueText() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.IGNITION_E);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getUnit()
     */
    @Override
    public final String getUnit() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.IGN_UNIT);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     */
    @Override
    protected final ScaleRange createScale() {

        if (AppPreferences.getInstance().getMeterStyle() == 5 ||
        		AppPreferences.getInstance().getMeterStyle() == 6) {
            // Meter styles 5 and 6 pass 5 as the middle argument; other styles pass 2.
            return new ScaleRange(this, 10, 5, 10);
        } else {
            return new ScaleRange(this, 10, 2, 10);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#hasValue()
     */
    @Override
    public final boolean hasValue() {
        return CarDataManager.getInstance().getFlagBit3();
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#isAlert()
     */
    @Override
    public final boolean isAlert(CarData sample) {
        // Uses the manager's current sample instead of the argument. With a threshold of 35, a
        // timing of 35 alerts and 34.9 does not.
        float value = CarDataManager.getInstance().getCurrentSample().getIgnitionTiming();
        return (AppPreferences.getInstance().getWarningIgnition() <= value);
    }

}
