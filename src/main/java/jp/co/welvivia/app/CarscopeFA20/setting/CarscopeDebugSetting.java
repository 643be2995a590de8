package jp.co.welvivia.app.CarscopeFA20.setting;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.R;

//デバッグ設定画面
//----------------------------------------------------------
public class CarscopeDebugSetting extends CarscopeSettingBase
{
	/**
	 * Holds one row whose check icon reflects the current promotion mode. Clicks on it go to
	 * DebugPromotionListener.
	 */
	List items = new ArrayList();

	//----------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//------------------------------
		//Promotion mode
		//------------------------------

		if(AppPreferences.getInstance().isPromotionMode() == true) {
			items.add(new SettingItem(R.string.PROMOTION_MODE, 0, true, R.drawable.btn_check_on, null));
		} else {
			items.add(new SettingItem(R.string.PROMOTION_MODE, 0, true, R.drawable.btn_check_off, null));
		}

		setItems(items, new DebugPromotionListener(this));
	}

}
//----------------------------------------------------------
