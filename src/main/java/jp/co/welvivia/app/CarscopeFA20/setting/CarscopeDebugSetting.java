/*
 * Builds the debug settings list from AppPreferences and CarDataManager once, in onCreate. The
 * first two rows are plain display entries. The rest are check rows whose icons reflect protocol
 * availability, promotion mode, new design, FPS display and whether trouble codes exist. The icons
 * capture values at creation time; nothing here updates them later. The list and a
 * DebugItemClickListener built from this activity go to the base class's setItems.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

//デバッグ設定画面
//----------------------------------------------------------
public class CarscopeDebugSetting extends CarscopeSettingBase
{
	/**
	 * Holds the two display rows and the toggle rows, whose check icons reflect the current
	 * settings. Clicks on them go to DebugItemClickListener.
	 */
	List items = new ArrayList();

	//----------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must run before setItems, because the base class finds the list view in its onCreate.
		super.onCreate(savedInstanceState);

		// The two display rows pass 0 as the icon, unlike the check rows below.
		items.add(new SettingItem(R.string.DISPLAY_VERSION, 0, true, 0, null));
		items.add(new SettingItem(R.string.DISPLAY_LOG, 0, true, 0, null));
		items.add(new SettingItem(R.string.MODE_CARSCOPE, 0, true, checkIcon(AppPreferences.getInstance().isProtocolAvailable()), null));

		//------------------------------
		//Promotion mode
		//------------------------------

		if(AppPreferences.getInstance().isPromotionMode() == true) {
			items.add(new SettingItem(R.string.PROMOTION_MODE, 0, true, R.drawable.btn_check_on, null));
		} else {
			items.add(new SettingItem(R.string.PROMOTION_MODE, 0, true, R.drawable.btn_check_off, null));
		}

		items.add(new SettingItem(R.string.NEW_DESIGN, 0, true, checkIcon(AppPreferences.getInstance().isNewDesign()), null));
		items.add(new SettingItem(R.string.SHOW_FPS, 0, true, checkIcon(AppPreferences.getInstance().isShowFps()), null));
		// The row is on whenever getTroubleCodes returns anything but "", including null, since
		// "".equals(null) is false.
		items.add(new SettingItem(R.string.TROUBLE_CODE, 0, true, checkIcon(!"".equals(CarDataManager.getInstance().getTroubleCodes())), null));

		setItems(items, new DebugItemClickListener(this));
	}

	/**
	 * Maps a flag to the on or off check drawable; the promotion row picks the same drawables with
	 * an explicit if.
	 */
	private static int checkIcon(boolean on)
	{
		return on ? R.drawable.btn_check_on : R.drawable.btn_check_off;
	}
}
//----------------------------------------------------------
