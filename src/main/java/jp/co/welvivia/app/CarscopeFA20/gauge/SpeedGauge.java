/*
 * Shows vehicle speed from CarData. The value is left unchanged when the unit preference is 0 and
 * is converted with CarscopeTables.kmToMiles for any other unit type. The scale maximum, the
 * ScaleRange and the unit string are all read from AppPreferences on each call, so a preference
 * change takes effect on the next call. The alert compares the current sample held by
 * CarDataManager against the warning speed preference.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * 車速のゲージです。
 *
 */
public final class SpeedGauge extends GaugeView {

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     * 入力されたデータを表示用に変換して返します。
     */
    @Override
    public float sampleValue(CarData car_data) {
        // Unit type 0 returns the sample speed unchanged and any other unit type goes through
        // kmToMiles. getMax and getUnit branch on the same unit-type test, so all three must stay
        // in step.
        if (AppPreferences.getInstance().getUnitType() == 0) {
            return (float) car_data.getSpeed();
        } else {
            return (float) CarscopeTables.kmToMiles((float) car_data.getSpeed());
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     * このゲージの設定を行います。
     */
    @Override
    public void onResize() {
        super.onResize();
        gaugeType = 1;
        sensorType = 0;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     * ゲージの目盛り周りの設定を返します。
     */
    @Override
    protected ScaleRange createScale() {
        // Meter styles 5 and 6 get the coarser ScaleRange. Every other style uses the finer one.
        if ((AppPreferences.getInstance().getMeterStyle() == 5) ||
            (AppPreferences.getInstance().getMeterStyle() == 6)) {
            return new ScaleRange(this, 40, 10, 20);
        } else {
            return new ScaleRange(this, 20, 5, 20);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#isAlert(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public boolean isAlert(CarData car_data) {
        boolean alert = false;
        // The speed comes from CarDataManager's current sample rather than the car_data argument,
        // and it is taken before any miles conversion.
        float val = CarDataManager.getInstance().getCurrentSample().getSpeed();
        // The test is inclusive. With a warning speed of 100, a sample of exactly 100 raises the
        // alert.
        if (AppPreferences.getInstance().getWarningSpeed() <= val) {
            alert = true;
        }
        return alert;
    }

    @Override
    public float getMax() {
        // 160 is the default. Unit type 0 widens to 240 in scale mode 1. Any other unit type drops
        // to 120 unless scale mode is 1, in which case it stays at 160.
        float val = 160;
        if (AppPreferences.getInstance().getUnitType() == 0) {
            if (AppPreferences.getInstance().getScaleMode() == 1) {
                val = 240; // 240kmh
            }
        } else {
            if (AppPreferences.getInstance().getScaleMode() != 1) {
                val = 120;
            }
        }

        return val;
    }

    @Override
    public float getMin() {
        // Every branch yields 0, so the minimum is 0 for all unit types and scale modes.
        float val = 0;
        if (AppPreferences.getInstance().getUnitType() == 0) {
            if (AppPreferences.getInstance().getScaleMode() == 1) {
                val = 0;
            }
        } else {
            if (AppPreferences.getInstance().getScaleMode() == 1) {
                val = 0;
            } else {
                val = 0;
            }
        }

        return val;
    }

    @Override
    public String getTitle() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.SPEED);
    }

    @Override
    public String getValueText() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.SPEED_E);
    }

    @Override
    public String getUnit() {
        String unit = "";
        // Uses the same unit-type test as sampleValue, so the unit string matches the value
        // actually shown.
        if (AppPreferences.getInstance().getUnitType() == 0) {
            unit = CarscopeApplication.getInstance().getResources().getString(R.string.SPEED_UNIT_SI);
        } else {
            unit = CarscopeApplication.getInstance().getResources().getString(R.string.SPEED_UNIT_US);
        }
        return unit;
    }

    @Override
    public boolean hasValue() {
        // The speed counts as present only while ConnectionManager reports a connection.
        return ConnectionManager.getInstance().isConnected();
    }

}
