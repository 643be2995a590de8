/*
 * Finishes itself from onCreate. Its onStart sets full-screen and the preferred landscape
 * orientation, and its onResume finishes it in driving state 0, but Android skips both when
 * finish() is called inside onCreate.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public class CarscopeDummyActivity extends CarscopeNaviBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		finish();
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
			// do nothing
			break;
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
