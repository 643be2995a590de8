/*
 * Builds the warning threshold settings screen. Each threshold is read from AppPreferences and,
 * when a non-zero unit type is set, speed and temperatures are converted to miles and Fahrenheit.
 * Each value is then formatted with the unit of a matching gauge and added as one list row. The
 * rows and the threshold fields stay on the instance, and the screen itself is passed to
 * WarningItemClickListener, which handles taps.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.os.Bundle;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;

public class CarscopeWarningSetting extends CarscopeSettingBase {

	/**
	 * Raw list of SettingItem rows in display order; it is null until onCreate fills it.
	 */
	List items = null;
	/**
	 * One formatter is shared, and its fraction digits switch between one and two while rows are
	 * built, so each format call depends on the setting made just before it.
	 */
	private NumberFormat formatter = NumberFormat.getInstance();
    /**
     * These hold the values as displayed: after onCreate, speed and the four temperatures hold
     * converted values plus 0.5 when the unit type is non-zero.
     */
    float speed;        // 車速
    float revolution; // 回転数
    float waterTemp;  // 水温
    float ignition;        // 点火
    float afCorrect;  // 空燃補正
    float afLearn;      // 空燃学習
    float airIntake;      // 吸入空気
    float inTemp;     // 吸気温
    float throttle1;   // スロットル１
    float throttle2;   // スロットル２
    float inManifold ;    // 吸気管圧力
    float o2Volt;     // Ｏ２センサー
    float airflow;     // エアフロー
    float injector;   // インジゲクタ
    float accel;    // アクセル
    float egOilTemp; // オイル温度
    float tmOilTemp; // ミッションオイル温度
    float throttleVolt; // スロットル電圧
    float accelVolt; // アクセル電圧
    float airflowFreq; // エアフロ周波数
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setTitle2(getResources().getString(R.string.WARNING_SETTING));

		speed       = AppPreferences.getInstance().getWarningSpeed();        // 車速
		revolution  = AppPreferences.getInstance().getWarningRev();  // 回転数
		waterTemp   = AppPreferences.getInstance().getWarningWater();  // 水温
		ignition         = AppPreferences.getInstance().getWarningIgnition();        // 点火
		afCorrect   = AppPreferences.getInstance().getWarningCorrect();  // 空燃補正
		afLearn       = AppPreferences.getInstance().getWarningLearn();      // 空燃学習
		airIntake       = AppPreferences.getInstance().getWarningAir();  // 吸入空気
		inTemp      = AppPreferences.getInstance().getWarningInTemp();      // 吸気温

		throttle1     = AppPreferences.getInstance().getWarningThrottle1();   // スロットル１
		throttle2     = AppPreferences.getInstance().getWarningThrottle2();   // スロットル２
	    inManifold    = AppPreferences.getInstance().getWarningInMani();    // 吸気管圧力
	    o2Volt    = AppPreferences.getInstance().getWarningO2Volt();     // Ｏ２センサー
	    airflow    = AppPreferences.getInstance().getWarningAirFlow();     // エアフロー
	    injector  = AppPreferences.getInstance().getWarningInjector();     // インジェクター
	    accel     = AppPreferences.getInstance().getWarningAccel();     // アクセル
		egOilTemp  = AppPreferences.getInstance().getWarningEgOilTemp(); // エンジンオイル温度
		tmOilTemp  = AppPreferences.getInstance().getWarningTmOilTemp(); // ミッションオイル温度
		throttleVolt  = AppPreferences.getInstance().getWarningThrottleVolt(); // スロットル電圧
		accelVolt  = AppPreferences.getInstance().getWarningAccelVolt(); // アクセル電圧
		airflowFreq  = AppPreferences.getInstance().getWarningAirFlowFreq(); // エアフロ振動数
		
        // One decimal place is fixed for the first formatted rows, so 3 shows as 3.0 and 14.7 as
        // 14.7.
        formatter.setMaximumFractionDigits(1);
        formatter.setMinimumFractionDigits(1);
        
		final int type = AppPreferences.getInstance().getUnitType();
    	// Unit type 0 keeps km/h and Celsius; any other value converts.
    	if (type != 0) {
    		// Adding 0.5 before the later (int) cast rounds to the nearest whole number instead of
    		// truncating: 62.4 gives 62.9, shown as 62, and 62.6 gives 63.1, shown as 63.
    		speed = CarscopeTables.kmToMiles(speed) + 0.5f;
    		// Each temperature is cast to int before conversion, so 90.7 is converted as 90.
    		waterTemp = CarscopeTables.celsiusToFahrenheit((int)waterTemp) + 0.5f;
    		inTemp = CarscopeTables.celsiusToFahrenheit((int)inTemp) + 0.5f;
    		egOilTemp = CarscopeTables.celsiusToFahrenheit((int)egOilTemp) + 0.5f;
    		tmOilTemp = CarscopeTables.celsiusToFahrenheit((int)tmOilTemp) + 0.5f;
    	}

		items = new ArrayList();
		// Integer rows truncate with (int). The unit suffix comes from the gauge at the given
		// index, so that index has to match the quantity, e.g. gauge 0 for speed.
		items.add(new SettingItem(R.string.SPEED, 0, true,  R.drawable.expander, Integer.toString((int)speed) + AppState.getInstance().getGauge(0).getUnit()));
		items.add(new SettingItem(R.string.REVOLUTION, 0, true,  R.drawable.expander, Integer.toString((int)revolution) + AppState.getInstance().getGauge(1).getUnit()));
		items.add(new SettingItem(R.string.WATER_TEMP, 0, true,  R.drawable.expander, Integer.toString((int)waterTemp) + AppState.getInstance().getGauge(2).getUnit()));
		items.add(new SettingItem(R.string.IGNITION, 0, true,  R.drawable.expander, Integer.toString((int)ignition) + AppState.getInstance().getGauge(3).getUnit()));
		// Gauge indices skip numbers such as 5 and 7; they follow AppState's gauge order, not the
		// order of these rows.
		items.add(new SettingItem(R.string.AF_CORRECT, 0, true,  R.drawable.expander, formatter.format(afCorrect) + AppState.getInstance().getGauge(4).getUnit()));
		items.add(new SettingItem(R.string.AF_LEARN, 0, true,  R.drawable.expander, formatter.format(afLearn) + AppState.getInstance().getGauge(6).getUnit()));
		items.add(new SettingItem(R.string.AIR_INTAKE, 0, true,  R.drawable.expander, formatter.format(airIntake) + AppState.getInstance().getGauge(8).getUnit()));
		items.add(new SettingItem(R.string.IN_TEMP, 0, true,  R.drawable.expander, Integer.toString((int)inTemp) + AppState.getInstance().getGauge(9).getUnit()));

		items.add(new SettingItem(R.string.THROTTLE1, 0, true,  R.drawable.expander, Integer.toString((int)throttle1) + AppState.getInstance().getGauge(10).getUnit()));
		// Both throttle rows take their unit from gauge 10.
		items.add(new SettingItem(R.string.THROTTLE2, 0, true,  R.drawable.expander, Integer.toString((int)throttle2) + AppState.getInstance().getGauge(10).getUnit()));
	    // Two decimals for the pressure, O2 voltage and airflow rows.
	    formatter.setMaximumFractionDigits(2);
	    formatter.setMinimumFractionDigits(2);
		items.add(new SettingItem(R.string.IN_MANI, 0, true,  R.drawable.expander, formatter.format(inManifold) + AppState.getInstance().getGauge(12).getUnit()));
		items.add(new SettingItem(R.string.O2_VOLT, 0, true,  R.drawable.expander, formatter.format(o2Volt) + AppState.getInstance().getGauge(13).getUnit()));
		items.add(new SettingItem(R.string.AIRFLOW, 0, true,  R.drawable.expander, formatter.format(airflow) + AppState.getInstance().getGauge(15).getUnit()));
	    // Back to one decimal for the injector row; the integer rows after it do not use the
	    // formatter.
	    formatter.setMaximumFractionDigits(1);
	    formatter.setMinimumFractionDigits(1);
		items.add(new SettingItem(R.string.INJECTOR, 0, true,  R.drawable.expander, formatter.format(injector) + AppState.getInstance().getGauge(17).getUnit()));
		items.add(new SettingItem(R.string.ACCEL, 0, true,  R.drawable.expander, Integer.toString((int)accel) + AppState.getInstance().getGauge(18).getUnit()));
		items.add(new SettingItem(R.string.EG_OIL_TEMP, 0, true,  R.drawable.expander, Integer.toString((int)egOilTemp) + AppState.getInstance().getGauge(20).getUnit()));
		items.add(new SettingItem(R.string.TM_OIL_TEMP, 0, true,  R.drawable.expander, Integer.toString((int)tmOilTemp) + AppState.getInstance().getGauge(21).getUnit()));
	    // Two decimals again for the two voltage rows.
	    formatter.setMaximumFractionDigits(2);
	    formatter.setMinimumFractionDigits(2);
		items.add(new SettingItem(R.string.THROTTLE_VOLT, 0, true,  R.drawable.expander, formatter.format(throttleVolt) + AppState.getInstance().getGauge(29).getUnit()));
		// Accel voltage takes its unit from gauge 19, while throttle voltage uses gauge 29.
		items.add(new SettingItem(R.string.ACCEL_VOLT, 0, true,  R.drawable.expander, formatter.format(accelVolt) + AppState.getInstance().getGauge(19).getUnit()));
		items.add(new SettingItem(R.string.AIRFLOW_FREQ, 0, true,  R.drawable.expander, Integer.toString((int)airflowFreq) + AppState.getInstance().getGauge(31).getUnit()));

        // The listener is built with this screen, which gives it access to items and the threshold
        // fields.
        setItems(items, new WarningItemClickListener(this));
    }

    /**
     * Only calls the base class; nothing is released here.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
