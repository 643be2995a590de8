/*
 * Toggles the calendar option when its row is tapped in the SNS settings list. The row's check
 * icon holds the current state, and the screen flag, the icon and the stored preference flip
 * together. Taps on other rows change nothing but still call refreshCalendarItem.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.view.View;
import android.widget.AdapterView;

import jp.co.welvivia.app.CarscopeFA20.R;

final class SnsItemClickListener implements AdapterView.OnItemClickListener {
	SnsItemClickListener(CarscopeSnsSetting snsSetting) {
		this.snsSetting = snsSetting;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		SettingItem item = (SettingItem)snsSetting.items.get(position);
		switch (item.titleResId) {
			case R.string.GOOGLE_CALENDAR:	// Google Calendar
				// btn_check_on means enabled; any other icon is taken as off and switched on.
				if (item.iconResId == R.drawable.btn_check_on) {
					snsSetting.calendarEnabled = false;
					item.iconResId = R.drawable.btn_check_off;
					AppPreferences.getInstance().setSnsCalendarEnabled(false);
				} else {
					snsSetting.calendarEnabled = true;
					item.iconResId = R.drawable.btn_check_on;
					AppPreferences.getInstance().setSnsCalendarEnabled(true);
				}
				break;

			default:
				break;
		}

		snsSetting.refreshCalendarItem();
	}

	final CarscopeSnsSetting snsSetting;
}
