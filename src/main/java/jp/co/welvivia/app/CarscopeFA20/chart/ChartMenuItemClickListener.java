/*
 * Dispatches taps in the chart menu by the tapped item's title resource. The mileage, cycle and
 * background items open their setting screens, and the show-chart item toggles its check icon and
 * the saved preference. Each remaining item opens the parts change dialog with a part code chosen
 * in the switch. The dialog is started for a result with the list position as request code, so the
 * answer can be matched back to the tapped row.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;

final class ChartMenuItemClickListener implements AdapterView.OnItemClickListener {
	final CarscopeCarChartMenu menu;

	ChartMenuItemClickListener(CarscopeCarChartMenu activity) {
		menu = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {

		// Fallback part code; an item that matches no case still reaches the dialog with this
		// value.
		int partType = 10;

		menu.getResources();

		SettingItem item = (SettingItem) menu.items.get(position);

		Intent localIntent = new Intent(menu.getApplicationContext(),
				CarscopePartsChangeDialog.class);

		switch (item.titleResId) {
		case R.string.CHANGE_MILEAGE:
			menu.startActivity(new Intent(menu, CarscopeMileageSetting.class));
			break;
		case R.string.ENGINE_OIL_CHANGE_DATE:
			partType = 0;
			break;
		case R.string.AIR_CLEANER_CHANGE_DATE:
			partType = 1;
			break;
		case R.string.OIL_FILTER_CHANGE_DATE:
			partType = 3;
			break;
		case R.string.FRONT_TIRE_CHANGE_DATE:
			partType = 4;
			break;
		case R.string.REAR_TIRE_CHANGE_DATE:
			partType = 5;
			break;
		case R.string.FRONT_BRAKE_PAD_CHANGE_DATE:
			partType = 6;
			break;
		case R.string.REAR_BRAKE_PAD_CHANGE_DATE:
			partType = 7;
			break;

		case R.string.SPARK_PLUG_CHANGE_DATE:
			partType = 8;
			break;
		case R.string.BATTERY_CHANGE_DATE:
			partType = 9;
			break;

		case R.string.CHANGE_CYCLE:
			menu.startActivity(new Intent(menu, CarscopeCycleSetting.class));
			break;
		case R.string.SELECT_BACKGROUND:
			// open the background image selection and close the menu
			Intent intent = new Intent(menu, CarscopeSelectBackGroundImage.class);
			menu.startActivity(intent);
			// Only this branch finishes the menu; the other setting screens open on top of it.
			menu.finish();
			break;
		case R.string.SHOW_CAR_CHART:
			// The icon itself is the toggle state, so the saved preference always becomes the
			// opposite of what the row showed before the tap.
			if (item.iconResId == R.drawable.btn_check_on) {
				item.iconResId = R.drawable.btn_check_off;
				AppPreferences.getInstance().setCharChartShown(false);
			} else {
				item.iconResId = R.drawable.btn_check_on;
				AppPreferences.getInstance().setCharChartShown(true);
			}
			menu.getAdapter().notifyDataSetChanged();
			break;
		default:
			break;
		}

		// every other item opens the parts change dialog
		if (item.titleResId != R.string.CHANGE_MILEAGE
				&& item.titleResId != R.string.CHANGE_CYCLE
				&& item.titleResId != R.string.SHOW_CAR_CHART
				&& item.titleResId != R.string.SELECT_BACKGROUND) {
			localIntent.putExtra("ExtraKeyChangeParts", partType);
			menu.startActivityForResult(localIntent, position);
		}

	}

}
