/*
 * Shows the first throttle reading in one of two modes, chosen by the effective protocol type from
 * AppPreferences. For protocol types 2, 3, 4 and 8, the raw value is divided by 1000, shown with
 * three fraction digits and the volt unit on a 0 to 5 scale, and never alerts. For any other type,
 * the raw value is clamped to 0..100, shown with no fraction digits, and alerts against the
 * first-throttle warning preference. Every method repeats the same protocol test, so the whole set
 * must change together when a type is added.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * スロットル1のゲージです。
 *
 */
public final class ThrottleGauge extends GaugeView {

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#sampleValue(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     * 入力されたデータを表示用に変換して返します。
     */
    @Override
    public float sampleValue(CarData car_data) {
        // Each listed protocol divides by 1000. For example, a raw 4100 becomes 4.1, which is
        // formatted as "4.100".
        if (AppPreferences.getInstance().getEffectiveProtocolType() == 2) {
            return (float) car_data.getThrottle1() / 1000.0f;
        } else if (AppPreferences.getInstance().getEffectiveProtocolType() == 3) {
            return (float) car_data.getThrottle1() / 1000.0f;
        } else if (AppPreferences.getInstance().getEffectiveProtocolType() == 4) {
            return (float) car_data.getThrottle1() / 1000.0f;
        } else if (AppPreferences.getInstance().getEffectiveProtocolType() == 8) {
            return (float) car_data.getThrottle1() / 1000.0f;
        } else {
            // Other protocols clamp to 0..100 before the value is widened to float. A raw 150
            // shows as 100 and a raw -1 shows as 0.
            return Math.max(0, Math.min(car_data.getThrottle1(), 100));
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#onResize()
     * このゲージの設定を行います。
     */
    @Override
    public void onResize() {
        // Base setup runs first, and the precision chosen below mirrors the protocol split in
        // sampleValue so each value is formatted with the digits of its own mode.
        super.onResize();
        if (AppPreferences.getInstance().getEffectiveProtocolType() == 2) {
            decimals = 1;
            numberFormat.setMinimumFractionDigits(3);
            numberFormat.setMaximumFractionDigits(3);
        } else if (AppPreferences.getInstance().getEffectiveProtocolType() == 3) {
            decimals = 1;
            numberFormat.setMinimumFractionDigits(3);
            numberFormat.setMaximumFractionDigits(3);
        } else if (AppPreferences.getInstance().getEffectiveProtocolType() == 4) {
            decimals = 1;
            numberFormat.setMinimumFractionDigits(3);
            numberFormat.setMaximumFractionDigits(3);
        } else if (AppPreferences.getInstance().getEffectiveProtocolType() == 8) {
            decimals = 1;
            numberFormat.setMinimumFractionDigits(3);
            numberFormat.setMaximumFractionDigits(3);
        } else {
            decimals = 0;
            numberFormat.setMinimumFractionDigits(0);
            numberFormat.setMaximumFractionDigits(0);
        }
        // Same codes in both modes, unlike the formatting above.
        gaugeType = 3;
        sensorType = 10;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#createScale()
     * ゲージの目盛り周りの設定を返します。
     */
    @Override
    protected ScaleRange createScale() {
        // The scale arguments follow the protocol split: small values suit the 0 to 5 range and 10
        // or 20 suit the 0 to 100 range. In each mode, meter styles 5 and 6 get larger second and
        // third arguments than the other styles.
        if ((AppPreferences.getInstance().getEffectiveProtocolType() == 2) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 3) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 4) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 8)) {
            if ((AppPreferences.getInstance().getMeterStyle() == 5) ||
                (AppPreferences.getInstance().getMeterStyle() == 6)) {
                return new ScaleRange(this, 1, 0.5f, 1);
            } else {
                return new ScaleRange(this, 1, 0.1f, 0.5f);
            }
        } else {
            if ((AppPreferences.getInstance().getMeterStyle() == 5) ||
                (AppPreferences.getInstance().getMeterStyle() == 6)) {
                return new ScaleRange(this, 20, 5, 10);
            } else {
                return new ScaleRange(this, 10, 2, 10);
            }
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView#isAlert(jp.co.welvivia.app.CarscopeFA20.common.CarData)
     */
    @Override
    public boolean isAlert(CarData car_data) {
        boolean alert = false;
        // The listed protocols compute no alert, so false is returned.
        if ((AppPreferences.getInstance().getEffectiveProtocolType() == 2) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 3) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 4) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 8)) {
            // nothing to do.
        } else {
            // The comparison uses the raw first-throttle value from CarDataManager's current
            // sample, not the car_data argument and not the clamped value. It is inclusive, so a
            // warning of 90 alerts at a raw 90.
            float val = CarDataManager.getInstance().getCurrentSample().getThrottle1();
            if (AppPreferences.getInstance().getWarningThrottle1() <= val) {
                alert = true;
            }
        }
        return alert;
    }

    @Override
    public float getMax() {
        if ((AppPreferences.getInstance().getEffectiveProtocolType() == 2) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 3) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 4) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 8)) {
            // 5 for the divided mode and 100 for the clamped mode, matching the two ranges that
            // sampleValue produces.
            return 5;
        } else {
            return 100;
        }
    }

    @Override
    public float getMin() {
        if ((AppPreferences.getInstance().getEffectiveProtocolType() == 2) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 3) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 4) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 8)) {
            // Both branches return 0, so the minimum is 0 whatever the protocol.
            return 0;
        } else {
            return 0;
        }
    }

    @Override
    public String getTitle() {
        // The numbered title appears only when flag bit 8 (this gauge) and bit 15 (Throttle2Gauge)
        // are both set. With only one of them set, the plain throttle title is used.
        if (CarDataManager.getInstance().getFlagBit8() && CarDataManager.getInstance().getFlagBit15()) {
            return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE1);
        } else {
            return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE);
        }
    }

    @Override
    public String getValueText() {
        return CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE1_E);
    }

    @Override
    public String getUnit() {
        String unit = "";
        if ((AppPreferences.getInstance().getEffectiveProtocolType() == 2) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 3) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 4) ||
                (AppPreferences.getInstance().getEffectiveProtocolType() == 8)) {
            unit = CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_VOLT_UNIT);
        } else {
            unit = CarscopeApplication.getInstance().getResources().getString(R.string.THROTTLE_UNIT);
        }
        return unit;
    }

    @Override
    public boolean hasValue() {
        // Presence depends on flag bit 8 only. ThrottleVoltGauge hides itself whenever this bit is
        // set.
        return CarDataManager.getInstance().getFlagBit8();
    }

    @Override
    public String[] getLabels() {
        // The middle label is the midpoint (max + min) / 2, which gives "2.500" in the divided
        // mode and "50" in the clamped mode.
        return new String[] {
                numberFormat.format(getMax()),
                "",
                numberFormat.format((getMax() + getMin()) / 2.0f),
                "",
                numberFormat.format(getMin()),
        };
    }

}
