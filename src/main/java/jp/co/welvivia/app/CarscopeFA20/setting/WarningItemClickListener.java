/*
 * Opens a number picker for the warning threshold row tapped on the warning settings screen. For
 * each row title it sets the decimal places and takes the matching gauge from carscopeSettings for
 * the minimum, maximum and unit. It passes the screen's current value, a step size and a handler
 * to NumberPickerDialog. When a value is set, the handler writes it back to the screen, to
 * preferences and to the row text. The dialog and the handler share one format object, so both
 * show the same digits.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

final class WarningItemClickListener implements AdapterView.OnItemClickListener {
	WarningItemClickListener(CarscopeWarningSetting warningSetting) {
		this.warningSetting = warningSetting;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		warningSetting.getResources();
		// Each tap needs a new format because each case sets its own fraction digits and the
		// handler keeps this instance. Grouping is off so 7000 prints without separators, which
		// the handlers that re-parse formatted text rely on.
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		SettingItem item = (SettingItem)warningSetting.items.get(position);
		GaugeView sensor;
		// Rows are matched by their title string resource, not by position, so reordering the list
		// does not change which dialog opens.
		switch (item.titleResId) {
			case R.string.SPEED: // 速度
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(0);
				// The gauge index chooses which gauge supplies range and unit; the indexes do not
				// follow title order (speed 0, revolution 1, water temperature 2, intake
				// temperature 9).
				sensor = warningSetting.carscopeSettings.getGauge(0);
				// speed is cast to int, so the picker starts on a whole number.
				new NumberPickerDialog(warningSetting, new SpeedHandler(this, item, format, sensor), (int)warningSetting.speed, 1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.REVOLUTION:	// 回転数
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(0);
				sensor = warningSetting.carscopeSettings.getGauge(1);
				// Revolution is the only row given a step of 100; the other whole-number rows step
				// by 1.
				new NumberPickerDialog(warningSetting, new RevolutionHandler(this, item, format, sensor), warningSetting.revolution, 100F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.IN_TEMP:	// 吸気温度
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(0);
				sensor = warningSetting.carscopeSettings.getGauge(9);
				new NumberPickerDialog(warningSetting, new InTempHandler(this, item, format, sensor), warningSetting.inTemp, 1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.WATER_TEMP:	// 水温
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(0);
				sensor = warningSetting.carscopeSettings.getGauge(2);
				new NumberPickerDialog(warningSetting, new WaterTempHandler(this, item, format, sensor), warningSetting.waterTemp, 1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.IGNITION:	// 点火時期
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(0);
				sensor = warningSetting.carscopeSettings.getGauge(3);
				new NumberPickerDialog(warningSetting, new IgnitionHandler(this, item, format, sensor), warningSetting.ignition, 1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.AF_LEARN:	// AF学習値
				// The AF rows pair one fraction digit with a step of 0.1, so a stepped value such
				// as 0.3 displays as 0.3 and not as 0.
				format.setMinimumFractionDigits(1);
				format.setMaximumFractionDigits(1);
				sensor = warningSetting.carscopeSettings.getGauge(6);
				new NumberPickerDialog(warningSetting, new AfLearnHandler(this, format, item, sensor), warningSetting.afLearn, 0.1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.AF_CORRECT:	// AF補正値
				format.setMinimumFractionDigits(1);
				format.setMaximumFractionDigits(1);
				sensor = warningSetting.carscopeSettings.getGauge(4);
				new NumberPickerDialog(warningSetting, new AfCorrectHandler(this, format, item, sensor), warningSetting.afCorrect, 0.1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.AIR_INTAKE:	// 吸気補正
				format.setMinimumFractionDigits(1);
				format.setMaximumFractionDigits(1);
				sensor = warningSetting.carscopeSettings.getGauge(8);
				new NumberPickerDialog(warningSetting, new AirIntakeHandler(this, format, item, sensor), warningSetting.airIntake, 0.1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.THROTTLE1:
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(0);
				sensor = warningSetting.carscopeSettings.getGauge(10);
				// The current throttle1 value goes to the picker as is; only the speed row casts
				// its current value to int first.
				new NumberPickerDialog(warningSetting, new ThrottleHandler(this, item, format, sensor), warningSetting.throttle1, 1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.THROTTLE2:
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(0);
				sensor = warningSetting.carscopeSettings.getGauge(11);
				new NumberPickerDialog(warningSetting, new Throttle2Handler(this, item, format, sensor), warningSetting.throttle2, 1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.IN_MANI:	// 吸気圧
				// Two fraction digits with a step of 0.05 means a stepped value such as 1.05
				// passes through InManiHandler's two-digit rounding unchanged.
				format.setMinimumFractionDigits(2);
				format.setMaximumFractionDigits(2);
				sensor = warningSetting.carscopeSettings.getGauge(12);
				new NumberPickerDialog(warningSetting, new InManiHandler(this, format, item, sensor), warningSetting.inManifold, 0.05F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.O2_VOLT:	// O2センサ電圧
				// The step of 0.01 matches the two digits that O2VoltHandler rounds to before
				// storing.
				format.setMinimumFractionDigits(2);
				format.setMaximumFractionDigits(2);
				sensor = warningSetting.carscopeSettings.getGauge(13);
				new NumberPickerDialog(warningSetting, new O2VoltHandler(this, format, item, sensor), warningSetting.o2Volt, 0.01F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.AIRFLOW:	// エアフローセンサ値
				// The airflow format carries two digits into AirflowHandler, which re-parses the
				// formatted text, so the format set here decides the stored precision.
				format.setMinimumFractionDigits(2);
				format.setMaximumFractionDigits(2);
				sensor = warningSetting.carscopeSettings.getGauge(15);
				new NumberPickerDialog(warningSetting, new AirflowHandler(this, format, item, sensor), warningSetting.airflow, 0.01F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.INJECTOR:	// インジェクター開弁時間
				// The one-digit format set here is also the rounding InjectorHandler applies, so a
				// step of 0.1 and the stored value agree.
				format.setMinimumFractionDigits(1);
				format.setMaximumFractionDigits(1);
				sensor = warningSetting.carscopeSettings.getGauge(17);
				new NumberPickerDialog(warningSetting, new InjectorHandler(this, format, item, sensor), warningSetting.injector, 0.1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.ACCEL:	// 加速度
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(0);
				sensor = warningSetting.carscopeSettings.getGauge(18);
				new NumberPickerDialog(warningSetting, new AccelHandler(this, item, format, sensor), warningSetting.accel, 1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.ACCEL_VOLT:	// 加速度センサ電圧
				// The accelerometer voltage uses the same two digits and 0.01 step as the other
				// voltage rows.
				format.setMinimumFractionDigits(2);
				format.setMaximumFractionDigits(2);
				sensor = warningSetting.carscopeSettings.getGauge(19);
				new NumberPickerDialog(warningSetting, new AccelVoltHandler(this, format, item, sensor), warningSetting.accelVolt, 0.01F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.AIRFLOW_FREQ:	// エアフローセンサ周波数
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(0);
				// Airflow frequency takes its range from gauge 31, the highest index used here.
				sensor = warningSetting.carscopeSettings.getGauge(31);
				new NumberPickerDialog(warningSetting, new AirflowFreqHandler(this, item, format, sensor), warningSetting.airflowFreq, 1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.EG_OIL_TEMP:	// エンジンオイル温度
				// For both oil temperature rows the picker works in the unit the gauge shows; the
				// handlers convert to Celsius only for the stored preference when the unit type is
				// not 0.
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(0);
				sensor = warningSetting.carscopeSettings.getGauge(20);
				new NumberPickerDialog(warningSetting, new EgOilTempHandler(this, item, format, sensor), warningSetting.egOilTemp, 1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.TM_OIL_TEMP:	// 変速機油温度
				format.setMinimumFractionDigits(0);
				format.setMaximumFractionDigits(0);
				sensor = warningSetting.carscopeSettings.getGauge(21);
				new NumberPickerDialog(warningSetting, new TmOilTempHandler(this, item, format, sensor), warningSetting.tmOilTemp, 1F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			case R.string.THROTTLE_VOLT:	// スロットルセンサ電圧
				// Two digits here become the rounding ThrottleVoltHandler applies before storing,
				// e.g. 3.456 to 3.46.
				format.setMinimumFractionDigits(2);
				format.setMaximumFractionDigits(2);
				sensor = warningSetting.carscopeSettings.getGauge(29);
				new NumberPickerDialog(warningSetting, new ThrottleVoltHandler(this, format, item, sensor), warningSetting.throttleVolt, 0.01F, sensor.getMin(), sensor.getMax(), format, sensor.getUnit()).show();
				break;

			// A title without a case opens no dialog.
			default:
				break;
		}
	}

	/**
	 * The screen that owns the list items and the current thresholds; each handler reaches back
	 * through this field to update the screen and refresh it.
	 */
	final CarscopeWarningSetting warningSetting;
}
