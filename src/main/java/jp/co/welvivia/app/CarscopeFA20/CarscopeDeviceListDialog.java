/*
 * Lists the phone's bonded Bluetooth devices as "name newline address" rows in a narrowed window,
 * passing row taps to DeviceSelectListener and the pairing button to PairingInfoClickListener.
 * Leaving without a choice reports RESULT_CANCELED. With LaunchMode 1 it takes over keys: Back
 * asks to quit and Menu closes with result 4098. While it is resumed in that mode, a Timer runs
 * DeviceListTimeoutTask each second until onPause cancels it. A resume in driving state 0 closes
 * the window.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Set;
import java.util.Timer;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public class CarscopeDeviceListDialog extends CarscopeNaviBaseActivity {
	private BluetoothAdapter bluetoothAdapter;

	private ArrayAdapter deviceAdapter;

	/**
	 * Set from the LaunchMode extra, and 0 when the extra is absent; only the value 1 turns on the
	 * key handling and the timer.
	 */
	private int launchMode = 0;

	/**
	 * Set to the current time on each key press and each resume in launch mode 1.
	 */
	long lastKeyTime = 0;

	private AdapterView.OnItemClickListener itemClickListener = new DeviceSelectListener(this);

	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_list);
		setResult(RESULT_CANCELED);
		launchMode = getIntent().getIntExtra("LaunchMode", 0);
		final Button button = (Button)findViewById(R.id.button_pairing);
		button.setOnClickListener(new PairingInfoClickListener(this));
		// Dialog takes 80% of the screen width
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: a 1280-pixel-wide screen gives 1024 pixels; the cast drops any fraction.
		int width = (int)(dm.widthPixels * 0.8);
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.width = width;
		getWindow().setAttributes(attrs);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In launch mode 1 every key is consumed by returning true, even keys other than Back and
		// Menu.
		boolean result = true;
		if (launchMode == 1) {
			lastKeyTime = System.currentTimeMillis();
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Resources resources = getResources();
				new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.QUIT_CONFIRMATION)).
						setCancelable(false).
						setPositiveButton(resources.getString(android.R.string.yes), new DialogNegativeListener(this)).
						setNegativeButton(resources.getString(android.R.string.no), new DialogCancelListener(this)).
						show();
			}
			else if (keyCode == KeyEvent.KEYCODE_MENU) {
				setResult(4098);
				finish();
			}
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		final int drivingState = CarscopeApplication.getInstance().getClarionDrivingState();
		switch (drivingState) {
		case 0:
			finish();
			break;
		default:
			if (launchMode == 1) {
				lastKeyTime = System.currentTimeMillis();
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				// A new Timer is made on each resume because a cancelled Timer takes no more
				// tasks; the task first runs one second later, then every second.
				timer = new Timer();
				timer.schedule(new DeviceListTimeoutTask(this), 1000, 1000);
			}
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (AppPreferences.getInstance().isScreenReverse()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// A new adapter on each onStart keeps devices from being listed twice after a restart.
		deviceAdapter = new ArrayAdapter(this, R.layout.device_name);
		final ListView deviceListView = (ListView)findViewById(R.id.paired_devices);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setOnItemClickListener(itemClickListener);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		View view = findViewById(R.id.title_paired_devices);
		view.setVisibility(View.VISIBLE);
		for (BluetoothDevice device : pairedDevices) {
			deviceAdapter.add(device.getName() + "\n" + device.getAddress());
		}
	}
}
