/*
 * Builds the list of replacement-cycle settings, one row per maintenance item, each showing its
 * stored month count from AppPreferences followed by the localized months unit. The finished list
 * goes to the base class through setItems together with a CycleSettingItemListener built on this
 * activity.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.res.Resources;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeSettingBase;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;

/**
 *
 * 交換周期の設定画面
 *
 */
public class CarscopeCycleSetting extends CarscopeSettingBase {
	// ログが利用可能かどうか
	private boolean cycleEnabled = true;
	// デフォルトのログ間隔
	private int defaultCycle = 0;
	// 項目一覧
	List items = null;
	// 日付のフォーマット
	private SimpleDateFormat dateFormat;
	
	/**
	 * Holds the months suffix read from resources in onCreate; it stays null until then.
	 */
	String monthsUnit;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		
		// HEADERに表示するタイトルを設定
		setTitle2(res.getString(R.string.CHART_MENU));
		
		dateFormat = new SimpleDateFormat(res.getString(R.string.DATE_FORMAT));
		
		cycleEnabled = AppPreferences.getInstance().canLogToStorage();
		defaultCycle = AppPreferences.getInstance().getLogInterval();
		
		// 項目リスト生成
		items = new ArrayList<SettingItem>();
		
		{
			long carInspection = AppPreferences.getInstance().getCarInspectionDate();	
			String carInspectionString = carInspection < 0 ? "-" : dateFormat.format(new Date(carInspection));	
		}
		
		// The unit is read before any row is built because every value text appends it; a stored
		// value of 6, for example, becomes "6" followed by the unit string.
		monthsUnit = res.getString(R.string.MONTHS);

		// Each row passes 0 where the chart menu passes a guide string.
		SettingItem item1 = new SettingItem(R.string.ENGINE_OIL_CHANGE,
				0, true, R.drawable.expander, Integer.toString(AppPreferences.getInstance().getChangeEngineOilWarn()) + monthsUnit);
		items.add(item1);		
		
		SettingItem item2 = new SettingItem(R.string.OIL_FILTER_CHANGE,
				0, true, R.drawable.expander, Integer.toString(AppPreferences.getInstance().getChangeOilFilterWarn()) + monthsUnit);
		items.add(item2);		
		
		SettingItem item3 = new SettingItem(R.string.AIR_CLEANER_CHANGE,
				0, true, R.drawable.expander, Integer.toString(AppPreferences.getInstance().getChangeAirCleanerWarn()) + monthsUnit);
		items.add(item3);
		
		// Front and rear tires share a single cycle here, and the brake pad row below likewise
		// covers both axles.
		SettingItem item4 = new SettingItem(R.string.TIRE_CHANGE,
				0, true, R.drawable.expander, Integer.toString(AppPreferences.getInstance().getChangeTireWarn()) + monthsUnit);
		items.add(item4);
		
		SettingItem item5 = new SettingItem(R.string.BRAKE_PAD_CHANGE,
				0, true, R.drawable.expander, Integer.toString(AppPreferences.getInstance().getChangeBrakePadWarn()) + monthsUnit);
		items.add(item5);
		
		SettingItem item6 = new SettingItem(R.string.SPARK_PLUG_CHANGE,
				0, true, R.drawable.expander, Integer.toString(AppPreferences.getInstance().getChangeSparkPlugWarn()) + monthsUnit);
		items.add(item6);
		
		SettingItem item7 = new SettingItem(R.string.BATTERY_CHANGE,
				0, true, R.drawable.expander, Integer.toString(AppPreferences.getInstance().getChangeBatteryWarn()) + monthsUnit);
		items.add(item7);
		
		SettingItem item8 = new SettingItem(R.string.TIRE_CHECK,
				0, true, R.drawable.expander, Integer.toString(AppPreferences.getInstance().getChangeTireAirWarn()) + monthsUnit);
		items.add(item8);
						
		// The order of the adds above fixes each row's list position, from engine oil first to
		// tire check eighth.
		setItems(items, new CycleSettingItemListener(this));
	}
}
