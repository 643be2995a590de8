/*
 * Gear position gauge: passes the sample's gear position straight through onto a 1 to 10 dial. It
 * uses one uniform scale for every meter style and resource-based title, caption and unit text. A
 * value is shown only while CarDataManager's flag bit 22 is set. It does not override isAlert, so
 * alerting is left to the base class.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

public final class GearPositionGauge extends GaugeView {
    /**
     * コンストラクタ
     */
    public GearPositionGauge() {
    	super();
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public final float sampleValue(CarData susumeSample) {
        // There is no clamping or scaling, so a reading outside 1 to 10 is passed on as it is.
        return susumeSample.getGearPosition();
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     */
    @Override
    public final void onResize() {
        super.onResize();

        // Set after the base resize step so they override it.
        gaugeType = 1;
        sensorType = 22;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMax()
     */
    @Override
    public final float getMax() {
        return 10f;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMin()
     */
    @Override
    public final float getMin() {
        return 1f;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getLabels()
     */
    @Override
    public final String[] getLabels() {
        // The middle label is the midpoint (10 + 1) / 2 = 5.5 rather than a whole gear, with blank
        // entries between the three labels.
        return new String[] {
            numberFormat.format(10.0),
            "",
            numberFormat.format(5.5),
            "",
            numberFormat.format(1.0),
        };
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getTitle()
     */
    @Override
    public final String getTitle() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.GEAR_POS);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getValueText()
     */
    @Override
    public final String getValueText() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.GEAR_POS_E);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getUnit()
     */
    @Override
    public final String getUnit() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.GEAR_POS_UNIT);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     */
    @Override
    protected final ScaleRange createScale() {
        // All three arguments are 1 regardless of meter style, unlike the gauges that switch
        // spacing on styles 5 and 6.
        return new ScaleRange(this, 1, 1, 1);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#hasValue()
     */
    @Override
    public final boolean hasValue() {
        return CarDataManager.getInstance().getFlagBit22();
    }
}
