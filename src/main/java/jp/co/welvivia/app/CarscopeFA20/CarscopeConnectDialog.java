package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;

import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * Connection trouble dialog of the meter screens. The "ExtraKeyConnectDialogType" extra (1 to 8)
 * is also the request code; the result tells the screen what to do: 4096 reconnect, 4097 quit,
 * 4098 open the menu, 4099 open the last drive, 4100 choose the adapter, 4101 choose the car type.
 */
public class CarscopeConnectDialog extends CarscopeNaviBaseActivity implements View.OnClickListener {
	private int type;

	private Timer timer;

	/** Timer ticks so far; Button3 is enabled after the third. */
	private int ticks = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.connect_dialog);
		type = getIntent().getIntExtra("ExtraKeyConnectDialogType", 0);

		TextView message = (TextView)findViewById(R.id.TextViewMessage);
		Button button1 = (Button)findViewById(R.id.Button1);
		Button button2 = (Button)findViewById(R.id.Button2);
		Button button3 = (Button)findViewById(R.id.Button3);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);

		switch (type) {
		case 1: // Bluetooth off
			message.setText(R.string.CONNECT_BLUETOOTH_OFF);
			button1.setText(R.string.BLUETOOTH_ON);
			button2.setVisibility(View.GONE);
			break;
		case 2: // connecting; closes by itself once the link leaves this state
			message.setText(R.string.CONNECTING);
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);
			button3.setEnabled(false);
			break;
		case 3: // the link has ended
		case 4: // not connected
			message.setText(type == 3 ? R.string.CONNECT_ENDED : R.string.DISCONNECTED);
			button1.setText(R.string.RECONNECT);
			button2.setText(R.string.LAST_DRIVE);
			break;
		case 5: // connection error
			message.setText(R.string.CONNECT_ERROR);
			button1.setText(R.string.BLUETOOTH_RESET);
			button2.setText(R.string.DEVICE_SETTING);
			break;
		case 6: // protocol error
			message.setText(R.string.CONNECT_PROTOCOL_ERROR);
			button1.setText(R.string.RECONNECT);
			button2.setText(R.string.CAR_TYPE);
			break;
		default: // 7 no response, 8 other errors: the meter screen closes whatever the result
			message.setText(type == 7 ? R.string.CONNECT_NO_RESPONSE : R.string.CONNECT_FATAL_ERROR);
			button1.setText(android.R.string.ok);
			button2.setVisibility(View.GONE);
			button3.setVisibility(View.GONE);
			break;
		}

		// Dialog takes 80% of the screen width
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.8);
		getWindow().setAttributes(attrs);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button1:
			if (type == 1) {
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getResources().getString(R.string.BLUETOOTH_ON_PROGRESS));
				progressDialog.setCancelable(false);
				progressDialog.setOnDismissListener(new BluetoothDismissListener(this));
				progressDialog.show();
				new BluetoothEnableThread(this, progressDialog).start();
			}
			else if (type == 5) {
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getResources().getString(R.string.BLUETOOTH_RESET_PROGRESS));
				progressDialog.setCancelable(false);
				progressDialog.setOnDismissListener(new BluetoothDismissListener2(this));
				progressDialog.show();
				new BluetoothResetThread(this, progressDialog).start();
			}
			else {
				setResult(4096);
				finish();
			}
			break;
		case R.id.Button2:
			// 4099 last drive (types 3, 4), 4100 choose the adapter (5), 4101 choose the car type (6)
			setResult(type == 5 ? 4100 : type == 6 ? 4101 : 4099);
			finish();
			break;
		case R.id.Button3:
			Resources resources = getResources();
			new AlertDialog.Builder(this).setMessage(resources.getString(R.string.QUIT_CONFIRMATION)).
					setCancelable(false).
					setPositiveButton(resources.getString(android.R.string.yes), new ExitClickListener(this)).
					setNegativeButton(resources.getString(android.R.string.no), new CancelClickListener(this)).
					show();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			setResult(4098);
			finish();
			return true;
		}
		// BACK closes with RESULT_CANCELED (the screen shows its overlay), except while connecting.
		if (keyCode == KeyEvent.KEYCODE_BACK && type == 2) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the Timer thread every second while a type 2 dialog is resumed.
	 */
	final void onTimeout() {
		if (ConnectionManager.getInstance().getState() != 1) {
			finish();
			return;
		}
		if (++ticks == 3) {
			handler.post(new EnableButtonRunnable(this));
		}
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
		if (type == 2) {
			timer = new Timer();
			timer.schedule(new ConnectTimeoutTask(this), 1000, 1000);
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
	}
}
