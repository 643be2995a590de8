/*
 * Converts the target air-fuel reading from a CarData sample into a gauge value by dividing it by
 * 100. The scale is fixed at 8 to 18 and values are shown with two fraction digits. Title, value
 * text and unit come from the application's string resources, and whether a value is present is
 * read from CarDataManager flag bit 44. The gauge never raises an alert.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

/**
 * 目標空燃比のゲージです。
 *
 */
public final class AirFuelGauge extends GaugeView {

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     * 入力されたデータを表示用に変換して返します。
     */
    @Override
    public float sampleValue(CarData car_data) {
        // The raw value is in hundredths. A raw 1470 yields 14.70, which lies inside the 8 to 18
        // range set by getMax and getMin.
        return (float) car_data.getTargetAirFuel() / 100.0f;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     * このゲージの設定を行います。
     */
    @Override
    public void onResize() {
        // Base setup runs first, so the type codes and the two-digit formatting below are assigned
        // after it.
        super.onResize();
        gaugeType = 1;
        sensorType = 47;
        decimals = 2;
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     * ゲージの目盛り周りの設定を返します。
     */
    @Override
    protected ScaleRange createScale() {
    	return new ScaleRange(this, 2, 1, 2);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#isAlert(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public boolean isAlert(CarData car_data) {
        // Always false, so this gauge never signals a warning whatever the sample holds.
        return false;
    }

    @Override
    public float getMax() {
    	return 18;
    }

    @Override
    public float getMin() {
    	return 8;
    }

    @Override
    public String getTitle() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.TARGET_AIRFUEL);
    }

    @Override
    public String getValueText() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.TARGET_AIRFUEL_E);
    }

    @Override
    public String getUnit() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.TARGET_AIRFUEL_UNIT);
    }

    @Override
    public boolean hasValue() {
        return CarDataManager.getInstance().getFlagBit44();
    }

    @Override
    public String[] getLabels() {
    	// With two fraction digits the five labels read "18.00", "", "13.00", "", "8.00". The
    	// middle label is a fixed 13, which equals the midpoint of 8 and 18.
    	return new String[] {
    			numberFormat.format(getMax()),
    			"",
    			numberFormat.format(13),
    			"",
    			numberFormat.format(getMin())
    	};
    }

}
