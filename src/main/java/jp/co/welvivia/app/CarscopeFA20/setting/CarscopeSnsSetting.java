/*
 * SNS link settings screen with a single calendar check row. onCreate builds the row from
 * AppPreferences and hands it to the base class with an SnsItemClickListener. Each window focus
 * change re-reads the preference through refreshCalendarItem and resets the row's icon, so the
 * icon follows the stored value. A new intent delivered to this activity restarts the
 * CalendarSyncManager singleton.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.R;

//SNS連携設定画面
//----------------------------------------------------------
public class CarscopeSnsSetting extends CarscopeSettingBase
{

	boolean calendarEnabled = true;
	
	List items;
	
	private boolean pendingSync = true;
	private boolean pendingCalendar = true;
	private boolean pendingAuth = true;
	
	private CalendarSyncManager calendarHelper = CalendarSyncManager.getInstance();

	
	/**
	 * Assumes the calendar row is at index 0 and that onCreate has built items. The icon is
	 * changed in place, then the adapter is notified to redraw.
	 */
	final void refreshCalendarItem() {
		calendarEnabled = AppPreferences.getInstance().isSnsCalendarEnabled();
		if (calendarEnabled == true) {
			((SettingItem)items.get(0)).iconResId = R.drawable.btn_check_on;
		} else {
			((SettingItem)items.get(0)).iconResId = R.drawable.btn_check_off;
		}
		getAdapter().notifyDataSetChanged();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass; this screen does not handle any result itself.
		super.onActivityResult(requestCode, resultCode, data);
	}

	//----------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle2(getResources().getString(R.string.SNS_LINK));


		calendarEnabled = AppPreferences.getInstance().isSnsCalendarEnabled();
		
		items = new ArrayList();
		
		//------------------------------
		//Calendar
		//------------------------------
		if(calendarEnabled == true) {
			items.add(new SettingItem(R.string.GOOGLE_CALENDAR, R.string.GOOGLE_CALENDAR_GUIDE, true, R.drawable.btn_check_on, null));
		} else {
			items.add(new SettingItem(R.string.GOOGLE_CALENDAR, R.string.GOOGLE_CALENDAR_GUIDE, true, R.drawable.btn_check_off, null));
		}

		setItems(items, new SnsItemClickListener(this));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CalendarSyncManager.getInstance().restart();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on both gaining and losing focus, since hasFocus is not checked.
		super.onWindowFocusChanged(hasFocus);
		
		refreshCalendarItem();
	}

}
//----------------------------------------------------------
