/*
 * Shows the TM oil temperature from CarData. The value is left unchanged for unit type 0 and
 * converted with CarscopeTables.celsiusToFahrenheit for any other unit type. The range,
 * ScaleRange, unit and subtitle are each chosen from the unit type, scale mode or meter style
 * preferences on every call. Alerts compare the unconverted current sample from CarDataManager
 * with the warning preference, and presence follows flag bit 21.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * TMオイル温度のゲージです。
 *
 */
public final class TmOilTempGauge extends GaugeView {

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     * 入力されたデータを表示用に変換して返します。
     */
    @Override
    public float sampleValue(CarData car_data) {
        // Must use the same unit-type test as getMax, getMin and getUnit so the value lands on the
        // matching scale.
        if (AppPreferences.getInstance().getUnitType() == 0) {
            return (float) car_data.getTmOilTemp();
        } else {
            return (float) CarscopeTables.celsiusToFahrenheit(car_data.getTmOilTemp());
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     * このゲージの設定を行います。
     */
    @Override
    public void onResize() {
        super.onResize();
        gaugeType = 2;
        sensorType = 21;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     * ゲージの目盛り周りの設定を返します。
     */
    @Override
    protected ScaleRange createScale() {
        // Scale mode 1 goes with the narrower ranges from getMax and getMin, so for the same unit
        // its arguments are no larger than in the default mode.
        if (AppPreferences.getInstance().getScaleMode() == 1) {
            if (AppPreferences.getInstance().getUnitType() == 0) {
                return new ScaleRange(this, 10, 5, 5); // 80degC〜140degC
            } else {
                return new ScaleRange(this, 20, 5, 10); // 180degF〜280degF
            }
        } else {
            if (AppPreferences.getInstance().getUnitType() == 0) {
                return new ScaleRange(this, 20, 5, 10);
            } else {
                return new ScaleRange(this, 40, 10, 20);
            }
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#isAlert(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public boolean isAlert(CarData car_data) {
        boolean alert = false;
        // Reads the unconverted value from CarDataManager's current sample, not the car_data
        // argument.
        float val = CarDataManager.getInstance().getCurrentSample().getTmOilTemp();
        // The test is inclusive. A warning of 110 alerts at exactly 110.
        if (AppPreferences.getInstance().getWarningTmOilTemp() <= val) {
            alert = true;
        }
        return alert;
    }

    @Override
    public float getMax() {
        // Unit type 0 gives 130, or 140 in scale mode 1. Any other unit type gives 280 in both
        // modes.
        float val = 280; // 280degF
        if (AppPreferences.getInstance().getUnitType() == 0) {
            val = 130; // 130degC
            if (AppPreferences.getInstance().getScaleMode() == 1) {
                val = 140; // 140degC
            }
        } else {
            val = 280; // 280degF
            if (AppPreferences.getInstance().getScaleMode() == 1) {
                val = 280; // 280degF
            }
        }

        return val;
    }

    @Override
    public float getMin() {
        // Paired with getMax, unit type 0 spans 30 to 130, or 80 to 140 in scale mode 1. Other
        // unit types span 80 to 280, or 180 to 280 in scale mode 1.
        float val = 80;
        if (AppPreferences.getInstance().getUnitType() == 0) {
            val = 30; // 30degC
            if (AppPreferences.getInstance().getScaleMode() == 1) {
                val = 80; // 80degC
            }
        } else {
            val = 80; // 80degF
            if (AppPreferences.getInstance().getScaleMode() == 1) {
                val = 180; // 180degF
            }
        }

        return val;
    }

    @Override
    public String getTitle() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.TM_OIL_TEMP);
    }

    @Override
    public String getValueText() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.TM_OIL_TEMP_E);
    }

    @Override
    public String getUnit() {
        String unit = "";
        if (AppPreferences.getInstance().getUnitType() == 0) {
            unit = CarscopeApplication.getInstance().getResources().getString(R.string.TM_OIL_TEMP_UNIT_SI);
        } else {
            unit = CarscopeApplication.getInstance().getResources().getString(R.string.TM_OIL_TEMP_UNIT_US);
        }
        return unit;
    }

    @Override
    public boolean hasValue() {
        return CarDataManager.getInstance().getFlagBit21();
    }

    @Override
    public String[] getLabels() {
        // The middle label is the midpoint. For example, (130 + 30) / 2 = 80 for unit type 0 in
        // the default mode, and (280 + 180) / 2 = 230 for other units in scale mode 1.
        return new String[] {
                numberFormat.format(getMax()),
                "",
                numberFormat.format((getMax() + getMin()) / 2.0f),
                "",
                numberFormat.format(getMin()),
        };
    }

    @Override
    protected String getSubtitle() {
        // Meter styles 5 and 6 get a fixed "x10" subtitle whose degree sign matches the unit type.
        // Other styles keep the base subtitle.
        if ((AppPreferences.getInstance().getMeterStyle() == 5) ||
            (AppPreferences.getInstance().getMeterStyle() == 6)) {
            if (AppPreferences.getInstance().getUnitType() == 0) {
                return "x10 ℃";
            } else {
                return "x10 ℉";
            }
        } else {
            return super.getSubtitle();
        }
    }

}
