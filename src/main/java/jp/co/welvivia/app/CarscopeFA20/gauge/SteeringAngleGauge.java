/*
 * Shows steering angle on a fixed scale from -540 to +540. The raw CarData value is divided by 10
 * and shown with one fraction digit. Whether a value is present is read from CarDataManager flag
 * bit 28. getLabels is not overridden here, so the labels come from GaugeView.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

/**
 * ステアリング角度のゲージです。
 *
 */
public final class SteeringAngleGauge extends GaugeView {

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     * 入力されたデータを表示用に変換して返します。
     */
    @Override
    public float sampleValue(CarData car_data) {
        // The raw value is in tenths. A raw -1234 becomes -123.4, which lies inside the ±540
        // range.
        return (float) car_data.getSteeringAngle() / 10.0f;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     * このゲージの設定を行います。
     */
    @Override
    public void onResize() {
        // Base setup runs before the assignments below, so this gauge's one-digit format is
        // applied after it.
        super.onResize();
        gaugeType = 1;
        sensorType = 27;
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     * ゲージの目盛り周りの設定を返します。
     */
    @Override
    protected ScaleRange createScale() {
        return new ScaleRange(this, 180, 90, 180);
    }

    @Override
    public float getMax() {
        return +540.0f;
    }

    @Override
    public float getMin() {
        return -540.0f;
    }

    @Override
    public String getTitle() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.STEERING_ANGLE);
    }

    @Override
    public String getValueText() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.STEERING_ANGLE_E);
    }

    @Override
    public String getUnit() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.STEERING_ANGLE_UNIT);
    }

    @Override
    public boolean hasValue() {
        return CarDataManager.getInstance().getFlagBit28();
    }

}
