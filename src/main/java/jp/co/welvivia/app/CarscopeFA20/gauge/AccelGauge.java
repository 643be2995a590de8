/*
 * Accelerator gauge: maps each sample's accelerator reading onto a fixed 0 to 100 dial, picks its
 * title from two data flags and chooses scale spacing by meter style. It raises an alert when the
 * current reading reaches the warning threshold in preferences. Whether it shows a value at all
 * depends on CarDataManager's flag bit 18.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class AccelGauge extends GaugeView {
    /**
     * コンストラクタ
     */
    public AccelGauge() {
    	super();
    }
    
    @Override
    public final void onResize() {
        super.onResize();

        // These are assigned after the base resize step, so they override anything it sets in the
        // same fields.
        gaugeType = 3;
        sensorType = 18;
    }
    
    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public final float sampleValue(CarData susumeSample) {
        // Clamps the reading into the dial range; for example, 112 becomes 100 and -3 becomes 0.
        return Math.max(0, Math.min(susumeSample.getAccelerator(), 100));
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getMax()
     */
    @Override
    public final float getMax() {
        return 100;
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
        // Labels run from the top of the scale to the bottom with blank entries between, so 50
        // sits at the midpoint of 0 and 100.
        return new String[] {
            "100",
            "",
            "50",
            "",
            "0",
        };
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getTitle()
     */
    @Override
    public final String getTitle() {
        // The ACCEL1 title is used only when flag bits 18 and 30 are both set; if either is clear,
        // the title falls back to ACCEL.
        if (CarDataManager.getInstance().getFlagBit18() && CarDataManager.getInstance().getFlagBit30()) {
            return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL1);
        } else {
            return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getValueText()
     */
    @Override
    public final String getValueText() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL1_E);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#getUnit()
     */
    @Override
    public final String getUnit() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.ACCEL_UNIT);
    }
    
    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     */
    @Override
    protected final ScaleRange createScale() {
        // Meter styles 5 and 6 use 20 instead of 10 as the first argument and 5 instead of 2 as
        // the middle one.
        if (AppPreferences.getInstance().getMeterStyle() == 5 ||
        		AppPreferences.getInstance().getMeterStyle() == 6) {
            return new ScaleRange(this, 20, 5, 10);
        } else {
            return new ScaleRange(this, 10, 2, 10);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#hasValue()
     */
    @Override
    public final boolean hasValue() {
        return CarDataManager.getInstance().getFlagBit18();
    }
    
    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#isAlert()
     */
    @Override
    public final boolean isAlert(CarData sample) {
        // Reads the manager's current sample rather than the argument and compares the unclamped
        // value, so with a threshold of 80 the alert fires at exactly 80.
        float value = CarDataManager.getInstance().getCurrentSample().getAccelerator();
        return (AppPreferences.getInstance().getWarningAccel() <= value);
    }
}
