/*
 * Builds the car-management settings list and keeps its due-date rows current. onCreate reads each
 * maintenance item's stored date and distance from the AppPreferences singleton and turns them
 * into two-line text with formatDueText. It then hands the SettingItem list, with a
 * ChartMenuItemClickListener, to the base class through setItems. When a launched screen returns,
 * onActivityResult takes the item at the request code's position, rereads that item's values from
 * preferences and calls refresh so the list shows them. Both paths share items and dateFormat, so
 * onCreate must have run before any result arrives.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;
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
 * 車両管理の設定画面
 *
 */
public class CarscopeCarChartMenu extends CarscopeSettingBase {
	// 車両グラフを表示するかどうか
	private boolean chartEnabled = false;
	// 項目一覧
	List items = null;
	// 日付のフォーマット
	private SimpleDateFormat dateFormat;
	
	/**
	 * Builds a two-line label with the date on top and the distance below, and puts a dash in
	 * place of either value when it is negative, which this class treats as not set. For example,
	 * time -1 with distance 5000 gives "-\n5000 km", and a valid time with distance -1 gives the
	 * formatted date, a newline and "-". dateFormat must already be set by onCreate, or formatting
	 * a real date fails.
	 */
	private String formatDueText(long time, int distance)
	{
		StringBuffer buf = new StringBuffer();
		
		if (time < 0)
		{
			buf.append("-");
		}
		else
		{
			// The time is taken as milliseconds since the epoch, as java.util.Date expects, and is
			// formatted with the pattern read from resources.
			buf.append(dateFormat.format(new Date(time)));
		}
			
		// The newline is added in every case, so the result always has two lines, even "-\n-" when
		// both values are unset.
		buf.append("\n");
		
		if (distance < 0)
		{
			buf.append("-");
		} 
		else
		{
			buf.append(Integer.toString(distance));
			buf.append(" km");
		}
		
		return buf.toString();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 各種日付が更新されている可能性があるので画面を更新する
		SettingItem item = (SettingItem) items.get(requestCode);
		
		// requestCode is used as the row's position in items, so the request must have been
		// started with that index, and an index outside the list makes ArrayList.get throw. The
		// background row exists only when no protocol is available, so every later position shifts
		// by one between the two cases. The switch goes by title resource, so rows such as cycle,
		// mileage and the chart toggle match no case and keep their text.
		switch (item.titleResId)
		{
		case R.string.CAR_INSPECTION_DATE:
		{
			long carInspection = AppPreferences.getInstance().getCarInspectionDate();
			// Car inspection has only a date, so it gets single-line text with the same dash rule
			// instead of formatDueText.
			item.valueText = carInspection < 0 ? "-" : dateFormat.format(new Date(carInspection));
		}
			break;
		case R.string.ENGINE_OIL_CHANGE_DATE:
		{
			item.valueText = formatDueText(AppPreferences.getInstance().getEngineOilChangeDate(), 
					AppPreferences.getInstance().getEngineOilChangeDistance());
		}
			break;
		case R.string.OIL_FILTER_CHANGE_DATE:
		{
			item.valueText = formatDueText(AppPreferences.getInstance().getOilFilterChangeDate(), 
					AppPreferences.getInstance().getOilFilterChangeDistance());
		}
			break;
		case R.string.FRONT_TIRE_CHANGE_DATE:
		{
			item.valueText = formatDueText(AppPreferences.getInstance().getFrontTireChangeDate(), 
					AppPreferences.getInstance().getFrontTireChangeDistance());
		}
			break;
		case R.string.REAR_TIRE_CHANGE_DATE:
		{
			item.valueText = formatDueText(AppPreferences.getInstance().getRearTireChangeDate(), 
					AppPreferences.getInstance().getRearTireChangeDistance());
		}
			break;
		case R.string.FRONT_BRAKE_PAD_CHANGE_DATE:
		{
			item.valueText = formatDueText(AppPreferences.getInstance().getFrontBrakePadChangeDate(), 
					AppPreferences.getInstance().getFrontBrakePadChangeDistance());
		}
			break;
		case R.string.REAR_BRAKE_PAD_CHANGE_DATE:
		{
			item.valueText = formatDueText(AppPreferences.getInstance().getRearBrakePadChangeDate(), 
					AppPreferences.getInstance().getRearBrakePadChangeDistance());
		}
			break;
		case R.string.AIR_CLEANER_CHANGE_DATE:
		{
			item.valueText = formatDueText(AppPreferences.getInstance().getAirCleanerChangeDate(), 
					AppPreferences.getInstance().getAirCleanerChangeDistance());
		}
			break;
		case R.string.SPARK_PLUG_CHANGE_DATE:
		{
			item.valueText = formatDueText(AppPreferences.getInstance().getSparkPlugChangeDate(), 
					AppPreferences.getInstance().getSparkPlugChangeDistance());
		}
			break;
		case R.string.BATTERY_CHANGE_DATE:
		{
			item.valueText = formatDueText(AppPreferences.getInstance().getBatteryChangeDate(), 
					AppPreferences.getInstance().getBatteryChangeDistance());
		}
			break;		
		}
		
		// resultCode is not checked, so the row is reread and the list refreshed even when the
		// launched screen was cancelled.
		refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		
		// HEADERに表示するタイトルを設定
		setTitle2(res.getString(R.string.CHART_MENU));
		
		// The format is created before any row text, because the inspection row and formatDueText
		// both depend on it.
		dateFormat = new SimpleDateFormat(res.getString(R.string.DATE_FORMAT));		
		// This flag only chooses which check icon the last row shows.
		chartEnabled = AppPreferences.getInstance().isCharChartShown();
		
		// 項目リスト生成
		items = new ArrayList<SettingItem>();
		
		//----------------------------------------------------------------------------------
		if(!AppPreferences.getInstance().isProtocolAvailable()){
			// This row is added only when no protocol is available, and its presence moves every
			// later row down by one position.
			SettingItem bgSetting = new SettingItem(R.string.SELECT_BACKGROUND,
								R.string.SELECT_BACKGROUND_GUIDE, false, 0, null);
			items.add(bgSetting);
		}
		// The cycle and mileage rows carry no value text, only a title and a guide.
		SettingItem cycleSetting = new SettingItem(R.string.CHANGE_CYCLE,
								R.string.CHANGE_CYCLE_GUIDE, false, 0, null);
		items.add(cycleSetting);
		SettingItem mileageSetting = new SettingItem(R.string.CHANGE_MILEAGE,
									R.string.CHANGE_MILEAGE_GUIDE, false, 0, null);
		items.add(mileageSetting);
		long carInspection = AppPreferences.getInstance().getCarInspectionDate();
		// A negative stored date means not set and shows as a dash, the same rule formatDueText
		// applies.
		String carInspectionString = carInspection < 0 ? "-" : dateFormat.format(new Date(carInspection));			
		SettingItem item1 = new SettingItem(R.string.CAR_INSPECTION_DATE,
				R.string.CAR_INSPECTION_DATE_GUIDE, true, R.drawable.expander, carInspectionString);
		items.add(item1);
		
		//----------------------------------------------------------------------------------
		SettingItem item2 = new SettingItem(R.string.ENGINE_OIL_CHANGE_DATE,
				R.string.ENGINE_OIL_CHANGE_DATE_GUIDE, true, R.drawable.expander, 
				formatDueText(AppPreferences.getInstance().getEngineOilChangeDate(),
						AppPreferences.getInstance().getEngineOilChangeDistance()));
		items.add(item2);
		//----------------------------------------------------------------------------------
		SettingItem item3 = new SettingItem(R.string.OIL_FILTER_CHANGE_DATE,
				R.string.OIL_FILTER_CHANGE_DATE_GUIDE, true, R.drawable.expander, 
				formatDueText(AppPreferences.getInstance().getOilFilterChangeDate(),
						AppPreferences.getInstance().getOilFilterChangeDistance()));
		items.add(item3);
		//----------------------------------------------------------------------------------
		SettingItem item4 = new SettingItem(R.string.AIR_CLEANER_CHANGE_DATE,
				R.string.AIR_CLEANER_CHANGE_DATE_GUIDE, true, R.drawable.expander, 
				formatDueText(AppPreferences.getInstance().getAirCleanerChangeDate(),
						AppPreferences.getInstance().getAirCleanerChangeDistance()));
		items.add(item4);
		//----------------------------------------------------------------------------------
		SettingItem item5 = new SettingItem(R.string.FRONT_TIRE_CHANGE_DATE,
				R.string.FRONT_TIRE_CHANGE_DATE_GUIDE, true, R.drawable.expander, 
				formatDueText(AppPreferences.getInstance().getFrontTireChangeDate(),
						AppPreferences.getInstance().getFrontTireChangeDistance()));
		items.add(item5);
		//----------------------------------------------------------------------------------
		SettingItem item6 = new SettingItem(R.string.REAR_TIRE_CHANGE_DATE,
				R.string.REAR_TIRE_CHANGE_DATE_GUIDE, true, R.drawable.expander, 
				formatDueText(AppPreferences.getInstance().getRearTireChangeDate(),
						AppPreferences.getInstance().getRearTireChangeDistance()));
		items.add(item6);
		//----------------------------------------------------------------------------------
		SettingItem item7 = new SettingItem(R.string.FRONT_BRAKE_PAD_CHANGE_DATE,
				R.string.FRONT_BRAKE_PAD_CHANGE_DATE_GUIDE, true, R.drawable.expander, 
				formatDueText(AppPreferences.getInstance().getFrontBrakePadChangeDate(),
						AppPreferences.getInstance().getFrontBrakePadChangeDistance()));
		items.add(item7);
		//----------------------------------------------------------------------------------
		SettingItem item8 = new SettingItem(R.string.REAR_BRAKE_PAD_CHANGE_DATE,
				R.string.REAR_BRAKE_PAD_CHANGE_DATE_GUIDE, true, R.drawable.expander, 
				formatDueText(AppPreferences.getInstance().getRearBrakePadChangeDate(),
						AppPreferences.getInstance().getRearBrakePadChangeDistance()));
		items.add(item8);
		//----------------------------------------------------------------------------------
		SettingItem item9 = new SettingItem(R.string.SPARK_PLUG_CHANGE_DATE,
				R.string.SPARK_PLUG_CHANGE_DATE_GUIDE, true, R.drawable.expander, 
				formatDueText(AppPreferences.getInstance().getSparkPlugChangeDate(),
						AppPreferences.getInstance().getSparkPlugChangeDistance()));
		items.add(item9);
		//----------------------------------------------------------------------------------
		SettingItem item10;
		item10 = new SettingItem(R.string.BATTERY_CHANGE_DATE,
				R.string.BATTERY_CHANGE_DATE_GUIDE, true, R.drawable.expander, 
				formatDueText(AppPreferences.getInstance().getBatteryChangeDate(),
						AppPreferences.getInstance().getBatteryChangeDistance()));
		items.add(item10);
		//----------------------------------------------------------------------------------		
		
		SettingItem item11;
		// Both branches build the same title and guide; only the icon differs, on when the chart
		// is shown and off when it is not.
		if (chartEnabled)
		{
			item11 = new SettingItem(R.string.SHOW_CAR_CHART, R.string.SHOW_CAR_CHART_GUIDE, true, R.drawable.btn_check_on, null);
		} else
		{
			item11 = new SettingItem(R.string.SHOW_CAR_CHART, R.string.SHOW_CAR_CHART_GUIDE, true, R.drawable.btn_check_off, null);
		}
		
		items.add(item11);
		
		// The order of the adds above fixes each row's position, and onActivityResult relies on
		// that position through requestCode.
		setItems(items, new ChartMenuItemClickListener(this));
	}
}
