/*
 * Shows the first throttle voltage by dividing the raw CarData value by 1000, with three fraction
 * digits on a fixed 0 to 5 scale. Alerts compare the same scaled value, taken from
 * CarDataManager's current sample, against the throttle-voltage warning preference. The ScaleRange
 * depends only on meter style. The title and whether a value is present depend on CarDataManager
 * flag bits 8, 24 and 25.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * スロットル1電圧のゲージです。
 *
 */
public final class ThrottleVoltGauge extends GaugeView {

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     * 入力されたデータを表示用に変換して返します。
     */
    @Override
    public float sampleValue(CarData car_data) {
        // A raw 2345 becomes 2.345. isAlert uses the same scaling, so both work in the same unit.
        return (float) car_data.getThrottleVolt1() / 1000.0f;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     * このゲージの設定を行います。
     */
    @Override
    public void onResize() {
        // Base setup runs first, so the three-digit format and type codes below are applied after
        // it.
        super.onResize();
        decimals = 1;
        numberFormat.setMinimumFractionDigits(3);
        numberFormat.setMaximumFractionDigits(3);
        gaugeType = 2;
        sensorType = 29;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     * ゲージの目盛り周りの設定を返します。
     */
    @Override
    protected ScaleRange createScale() {
        // Meter styles 5 and 6 get larger second and third arguments than other styles, the same
        // pairs the throttle gauges use in their divided mode.
        if ((AppPreferences.getInstance().getMeterStyle() == 5) ||
            (AppPreferences.getInstance().getMeterStyle() == 6)) {
            return new ScaleRange(this, 1, 0.5f, 1);
        } else {
            return new ScaleRange(this, 1, 0.1f, 0.5f);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#isAlert(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public boolean isAlert(CarData car_data) {
        boolean alert = false;
        // The value is divided by 1000 before the comparison, so the warning preference is in the
        // same scaled unit. A warning of 4.5 alerts from a raw 4500 upward.
        float val = (float) CarDataManager.getInstance().getCurrentSample().getThrottleVolt1() / 1000.0f;
        if (AppPreferences.getInstance().getWarningThrottleVolt() <= val) {
            alert = true;
        }
        return alert;
    }

    @Override
    public float getMax() {
        return 5.0f;
    }

    @Override
    public float getMin() {
        return 0.0f;
    }

    @Override
    public String getTitle() {
        // The numbered title appears only when flag bit 24 is set and a second throttle voltage
        // exists.
        if (CarDataManager.getInstance().getFlagBit24() && CarDataManager.getInstance().getFlagBit25()) {
            return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT1);
        } else {
            return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT);
        }
    }

    @Override
    public String getValueText() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT1_E);
    }

    @Override
    public String getUnit() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT_UNIT);
    }

    @Override
    public boolean hasValue() {
        // The gauge is hidden whenever flag bit 8 is set, even if bit 24 is set. It never shows
        // alongside ThrottleGauge, whose presence is bit 8.
        if (CarDataManager.getInstance().getFlagBit8()) {
            return false;
        } else {
            return CarDataManager.getInstance().getFlagBit24();
        }
    }

    @Override
    public String[] getLabels() {
        // With the three-digit format the labels read "5.000", "", "2.500", "", "0.000".
        return new String[] {
                numberFormat.format(getMax()),
                "",
                numberFormat.format((getMax() + getMin()) / 2.0f),
                "",
                numberFormat.format(getMin()),
        };
    }

}
