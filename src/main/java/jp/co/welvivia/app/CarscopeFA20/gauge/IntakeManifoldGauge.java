/*
 * Intake manifold pressure gauge: divides the sample's raw pressure by 100 and shows it on a -1 to
 * 2 dial with fixed text labels and one scale for every meter style. It raises an alert once the
 * scaled current reading reaches the warning threshold in preferences. It reports a value only
 * while CarDataManager's flag bit 9 is set.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class IntakeManifoldGauge extends GaugeView {
    /**
     * コンストラクタ
     */
    public IntakeManifoldGauge() {
    	super();
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public final float sampleValue(CarData sample) {
        // Dividing by 100 turns a raw 150 into 1.5 and a raw -50 into -0.5.
        return sample.getIntakeManifoldPressure() / 100f;
    }
    
    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     */
    @Override
    public final void onResize() {
        super.onResize();

        // Set after the base resize step so they override it. numberFormat is fixed at two
        // fraction digits, so 1.5 formatted through it reads 1.50.
        gaugeType = 1;
        sensorType = 12;

        /* 小数点以下1桁 */
        decimals = 1;
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMax()
     */
    @Override
    public final float getMax() {
        return 2;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMin()
     */
    @Override
    public final float getMin() {
        return -1;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getLabels()
     */
    @Override
    public final String[] getLabels() {
        // Seven fixed strings from top to bottom cover a span of 3, so entries are 0.5 apart, and
        // the blanks fall at 1.5, 0.5 and -0.5.
        return new String[] { 
            "2.0",
            "",
            "1.0",
            "",
            "0",
            "",
            "-1.0",
        };
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getTitle()
     */
    @Override
    public final String getTitle() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.IN_MANI);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getValueText()
     */
    @Override
    public final String getValueText() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.IN_MANI_E);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getUnit()
     */
    @Override
    public final String getUnit() {
    	return CarscopeApplication.getInstance().getResources().getString(R.string.IN_MANI_UNIT);
    }
    
    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     */
    @Override
    protected final ScaleRange createScale() {
        // The same scale arguments are used for every meter style.
        return new ScaleRange(this, 0.5f, 0.1f, 0.5f);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#isAlert()
     */
    @Override
    public final boolean isAlert(CarData sample) {
        // Applies the same divide-by-100 as sampleValue to the manager's current sample, so the
        // threshold is in dial units: a threshold of 1.2 alerts at a raw 120.
        float value = CarDataManager.getInstance().getCurrentSample().getIntakeManifoldPressure() / 100f;
        return (AppPreferences.getInstance().getWarningInMani() <= value);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#hasValue()
     */
    @Override
    public final boolean hasValue() {
        return CarDataManager.getInstance().getFlagBit9();
    }
}
