package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeSettingBase;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;

/**
 *
 * 交換距離の設定画面
 *
 */
public class CarscopeMileageSetting extends CarscopeSettingBase {
	// ログが利用可能かどうか
	private boolean mileageEnabled = true;
	// デフォルトのログ間隔
	private int defaultMileage = 0;
	// 項目一覧
	List items = null;
	
	String distanceUnit;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		
		// HEADERに表示するタイトルを設定
		setTitle2(res.getString(R.string.CHART_MENU));
		
		mileageEnabled = AppPreferences.getInstance().canLogToStorage();
		defaultMileage = AppPreferences.getInstance().getLogInterval();
		
		// 項目リスト生成
		items = new ArrayList<SettingItem>();
		
		int unitType = AppPreferences.getInstance().getUnitType();
		
		// Only 0 selects the SI unit; any other value selects the US unit, and the stored km
		// interval is then shown in miles, as the pickers' listeners show it.
		if (unitType == 0)
		{
			distanceUnit = CarscopeApplication.getInstance().getResources().getString(R.string.DISTANCE_UNIT_SI);
		} else
		{
			distanceUnit = CarscopeApplication.getInstance().getResources().getString(R.string.DISTANCE_UNIT_US);
		}
		
		// i indexes both maintenanceItemNames and getMileageInterval, so the table must hold at
		// least 8 entries. List position i then matches setting index i.
		for(int i = 0; i < 8; ++i)
		{
			SettingItem item = new SettingItem(CarscopeTables.maintenanceItemNames[i],
					0, true, R.drawable.expander, Integer.toString(unitType == 0 ? AppPreferences.getInstance().getMileageInterval(i) : (int) Math.rint(CarscopeTables.kmToMiles(AppPreferences.getInstance().getMileageInterval(i)))) + distanceUnit);
			
			items.add(item);
		}
									
		setItems(items, new MileageSettingItemListener(this));
	}
}
