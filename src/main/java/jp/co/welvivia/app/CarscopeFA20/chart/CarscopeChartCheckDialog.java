/*
 * Shows a one-button maintenance notice chosen by an integer type that the launching Intent passes
 * under ExtraKeyChartCheckType, and can record that the user does not want that notice again.
 * onCreate reads the type and picks the message. onClick, on the OK button, sets the matching
 * notified flag in AppPreferences when the never checkbox is ticked, then closes. The codes 0 to
 * 16 must agree between both switches and with whatever starts the activity. Back and Menu are
 * swallowed, onResume closes the dialog when the driving state is 0, and onStart sets landscape
 * orientation from a preference.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.CarscopeNaviBaseActivity;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/*
*
* 車両管理の通知ダイアログ
*
*/
public class CarscopeChartCheckDialog extends CarscopeNaviBaseActivity implements View.OnClickListener
{
	// 項目種別
	private int checkType;

	/**
	 * Consumes Back and Menu key-down events so neither can dismiss the notice; key-up events and
	 * all other keys still reach the base class.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_MENU:
					return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/*
	*
	* クリックリスナ
	*
	*/
	@Override
	public void onClick(View v)
	{
		// OK is the only button this listener is registered on, so the cast holds.
		Button buttonPushed = (Button) v;

		CheckBox neverNotify = (CheckBox) findViewById(R.id.CheckBoxNever);

		String label = buttonPushed.getText().toString();

		Resources res = getResources();

		// The checkbox is read once per click; when it is unticked no flag is changed, so the same
		// notice can appear again later.
		boolean checkSkipNextShow = neverNotify.isChecked();

		// Each type from 0 to 16 sets its own notified flag when asked and then finishes. A type
		// outside that range matches no case, so a click then saves nothing and leaves the dialog
		// open.
		switch (checkType)
		{
			case 0:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setCarInspectionNotified(true);
				}

				finish();
			}
			break;

			case 1:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setCarInspection6MonthsNotified(true);
				}

				finish();
			}
			break;

			case 2:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setCarInspection12MonthsNotified(true);
				}

				finish();
			}
			break;

			case 3:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setCarInspection18MonthsNotified(true);
				}

				finish();
			}
			break;

			case 4:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setCarInspection24MonthsNotified(true);
				}

				finish();
			}
			break;

			case 5:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setCarInspection30MonthsNotified(true);
				}

				finish();
			}
			break;

			case 6:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setEngineOilChangeNotified(true);
				}

				finish();
			}
			break;

			case 7:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setAirCleanerChangeNotified(true);
				}

				finish();
			}
			break;

			case 8:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setOilFilterChangeNotified(true);
				}

				finish();
			}
			break;

			case 9:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setFrontTireChangeNotified(true);
				}

				finish();
			}
			break;

			case 10:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setRearTireChangeNotified(true);
				}

				finish();
			}
			break;

			case 11:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setFrontTireAirNotified(true);
				}

				finish();
			}
			break;

			case 12:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setRearTireAirNotified(true);
				}

				finish();
			}
			break;

			case 13:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setFrontBrakePadChangeNotified(true);
				}

				finish();
			}
			break;

			case 14:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setRearBrakePadChangeNotified(true);
				}

				finish();
			}
			break;

			case 15:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setSparkPlugChangeNotified(true);
				}

				finish();
			}
			break;

			case 16:
			{
				if (checkSkipNextShow)
				{
					AppPreferences.getInstance().setBatteryChangeNotified(true);
				}

				finish();
			}
			break;
		}

		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chart_dialog);

		Intent intent = getIntent();

		// A missing extra defaults to 0, so the dialog then shows the car inspection notice.
		checkType = intent.getIntExtra("ExtraKeyChartCheckType", 0);

		Resources res = getResources();

		TextView message = (TextView) findViewById(R.id.TextViewMessage);

		Button button1 = (Button) findViewById(R.id.Button1);
		// The button label comes from the platform's own OK string, not from the app's resources.
		button1.setText(res.getString(android.R.string.ok));
		button1.setOnClickListener(this);

		// A type outside 0 to 16 matches no case, so the message keeps whatever text the layout
		// defines.
		switch (checkType)
		{
			case 0:
			{
				message.setText(res.getString(R.string.CAR_INSPECTION_NOTIFY));
			}
			break;

			case 1:
			{
				message.setText(res.getString(R.string.CAR_INSPECTION_6MONTHS_NOTIFY));
			}
			break;

			case 2:
			{
				message.setText(res.getString(R.string.CAR_INSPECTION_12MONTHS_NOTIFY));
			}
			break;

			case 3:
			{
				message.setText(res.getString(R.string.CAR_INSPECTION_18MONTHS_NOTIFY));
			}
			break;

			case 4:
			{
				message.setText(res.getString(R.string.CAR_INSPECTION_24MONTHS_NOTIFY));
			}
			break;

			case 5:
			{
				message.setText(res.getString(R.string.CAR_INSPECTION_30MONTHS_NOTIFY));
			}
			break;

			case 6:
			{
				message.setText(res.getString(R.string.ENGINE_OIL_NOTIFY));
			}
			break;

			case 7:
			{
				message.setText(res.getString(R.string.AIR_CLEANER_NOTIFY));
			}
			break;

			case 8:
			{
				message.setText(res.getString(R.string.OIL_FILTER_NOTIFY));
			}
			break;

			case 9:
			{
				message.setText(res.getString(R.string.FRONT_TIRE_NOTIFY));
			}
			break;

			case 10:
			{
				message.setText(res.getString(R.string.REAR_TIRE_NOTIFY));
			}
			break;

			case 11:
			{
				message.setText(res.getString(R.string.FRONT_AIR_NOTIFY));
			}
			break;

			case 12:
			{
				message.setText(res.getString(R.string.REAR_AIR_NOTIFY));
			}
			break;

			case 13:
			{
				message.setText(res.getString(R.string.FRPMT_BRAKE_PAD_NOTIFY));
			}
			break;

			case 14:
			{
				message.setText(res.getString(R.string.REAR_BRAKE_PAD_NOTIFY));
			}
			break;

			case 15:
			{
				message.setText(res.getString(R.string.SPARK_PLUG_NOTIFY));
			}
			break;

			case 16:
			{
				message.setText(res.getString(R.string.BATTERY_NOTIFY));
			}
			break;
		}
	}

	@Override
	protected void onResume()
	{
		// 生成完了・再表示時処理
		super.onResume();

		// Runs on every resume, so the dialog closes whenever it is shown or brought back while
		// the application reports driving state 0; any other state keeps it open.
		switch (CarscopeApplication.getInstance().getClarionDrivingState())
		{
			case 0:
			{
				finish();
			}
			break;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// 設定によって画面の向きを変更
		if (AppPreferences.getInstance().isScreenReverse())
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
}
