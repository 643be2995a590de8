package jp.co.welvivia.app.CarscopeFA20;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * Covers the screen while the head unit reports driving state 0 (no operation while driving).
 * The Meter button, shown once the state is no longer 0, closes it.
 */
public class CarscopeNoOperationActivity extends CarscopeNaviBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.no_operation);
		findViewById(R.id.ButtonMeter).setOnClickListener(new FinishOnClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (CarscopeApplication.getInstance().getClarionDrivingState() == 0) {
			runOnUiThread(new HideMeterButtonTask(this));
		}
		else {
			runOnUiThread(new ShowMeterButtonTask(this));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (AppPreferences.getInstance().isScreenReverse()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
}
