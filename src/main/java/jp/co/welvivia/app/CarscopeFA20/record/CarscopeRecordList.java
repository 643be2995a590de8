package jp.co.welvivia.app.CarscopeFA20.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.welvivia.app.CarscopeFA20.CarscopeActivityBase;
import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarState;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * List of the finished drives, newest first. A tap opens the drive's detail, a long press offers
 * CSV export and delete, and the options menu exports every drive.
 */
public class CarscopeRecordList extends CarscopeActivityBase implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener {

	/** The drives shown, in list order; null when none is stored. */
	List<CarState> trips = null;
	/** Id of the drive whose long-press menu is open. */
	int selectedId = -1;
	ListView listView;

	@Override
	protected final int getLayoutResId() {
		return R.layout.record_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.ListViewRecord);
		listView.setEmptyView(findViewById(R.id.TextViewRecordEmpty));
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Driving state 0 closes this screen on every resume.
		switch (CarscopeApplication.getInstance().getClarionDrivingState()) {
		case 0:
			finish();
			break;
		default:
			loadList();
			break;
		}
	}

	/** Reads the finished drives again and shows one row each. */
	final void loadList() {
		trips = CarDataManager.getInstance().loadTripList();
		SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT)
				+ " " + getResources().getString(R.string.TIME_FORMAT));
		NumberFormat oneDecimalFormat = NumberFormat.getInstance();
		oneDecimalFormat.setMinimumFractionDigits(1);
		oneDecimalFormat.setMaximumFractionDigits(1);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (trips != null) {
			for (CarState trip : trips) {
				String distance;
				String fuel;
				// Unit type 0 shows km and km/l, any other value miles and mpg, as the detail does.
				if (AppPreferences.getInstance().getUnitType() == 0) {
					distance = oneDecimalFormat.format(trip.getDistance() / 1000.0F) + "km";
					fuel = oneDecimalFormat.format(trip.getAverageFuel() / 1000.0F) + "km/l";
				} else {
					distance = oneDecimalFormat.format(CarscopeTables.kmToMiles(trip.getDistance() / 1000.0F)) + "mi";
					fuel = oneDecimalFormat.format(CarscopeTables.kmPerLitreToMpg(trip.getAverageFuel() / 1000.0F)) + "mpg";
				}
				Map<String, String> row = new HashMap<String, String>();
				row.put("time", dateFormat.format(trip.getStartTime()) + " - " + dateFormat.format(trip.getEndTime()));
				row.put("value", distance + "  " + fuel);
				rows.add(row);
			}
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "time", "value" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The connected variant is shown while the head unit is connected.
		Intent intent = new Intent(getApplicationContext(), CarscopeApplication.getInstance().isConnected()
				? CarscopeRecordDetail2.class : CarscopeRecordDetail.class);
		intent.putExtra("history_id", trips.get(position).getId());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selectedId = trips.get(position).getId();
		CharSequence[] items = { getResources().getString(R.string.RECORD_EXPORT), getResources().getString(R.string.LOG_DELETE) };
		new AlertDialog.Builder(this).setTitle("").setItems(items, this).show();
		return true;
	}

	/** Long-press menu: 0 exports the drive to CSV, 1 deletes it. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			startActivity(new Intent(getApplicationContext(), CarscopeDataConversion.class).putExtra("history_id", selectedId));
		} else {
			CarDataManager.getInstance().deleteTrip(selectedId);
			loadList();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.string.RECORD_EXPORT_ALL, 0, R.string.RECORD_EXPORT_ALL).setIcon(android.R.drawable.ic_menu_save);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Export of all is offered only while there is a drive to export.
		menu.findItem(R.string.RECORD_EXPORT_ALL).setVisible(trips != null);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.string.RECORD_EXPORT_ALL) {
			// history_id -1 makes the conversion export every finished drive.
			startActivity(new Intent(getApplicationContext(), CarscopeDataConversion.class).putExtra("history_id", -1));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
