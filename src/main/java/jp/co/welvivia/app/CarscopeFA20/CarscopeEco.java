/*
 * Runs the realtime screen with id 4, which draws gauges 23 to 26 through one of two surface
 * renderers chosen by the newDesign preference. startData reloads the gauge settings and binds the
 * four gauges. Each tick only redraws the surface, because updateValues and refreshDisplay do
 * nothing and hasData always reports true.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;
import jp.co.welvivia.app.CarscopeFA20.record.CarscopeRecordList;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public class CarscopeEco extends CarscopeRealtimeActivityBase {
	private SurfaceRenderer surfaceController;

	@Override
	protected final void onPermissionsReady() {
		super.onPermissionsReady();
	}

	@Override
	protected final void startData() {
		rightActivity = CarscopeMulti.class;
		// Release then resize reloads the gauge settings before the gauges are fetched from them;
		// gauge 23 then gets the colour pair for mode 103.
		carscopeSettings.release();
		carscopeSettings.onResize();
		sensor24 = carscopeSettings.getGauge(24);
		sensor23 = carscopeSettings.getGauge(23);
		sensor25 = carscopeSettings.getGauge(25);
		sensor26 = carscopeSettings.getGauge(26);
		sensor23.setColors(CarscopeTables.getModeColorPair(103));
	}

	@Override
	protected final void updateFrame() {
		// Draws one frame; called on every tick.
		surfaceController.renderFrame();
	}

	@Override
	protected void finalize() {
		if (frameBitmap != null) {
			frameBitmap.recycle();
			frameBitmap = null;
		}
	}

	@Override
	protected final int getScreenId() {
		return 4;
	}

	@Override
	protected final void onInit() {
		// Clearing first keeps repeated onInit calls from stacking entries, so the list always
		// ends with exactly these two pairs.
		items.clear();
		items.add(new IntPair(10 * 1000,  2));
		items.add(new IntPair(5 * 1000,   2));
	}

	@Override
	protected final void onStartHook() {
		// The first call opens the record list, sets the flag and stays on this screen; the next
		// call opens the start check and finishes this one.
		if (launchFromRecordList) {
			Intent intent = new Intent(getApplicationContext(), CarscopeStartCheck.class);
			startActivity(intent);
			finish();
		}
		else {
			Intent intent = new Intent(getApplicationContext(), CarscopeRecordList.class);
			startActivity(intent);
			launchFromRecordList = true;
		}
	}

	@Override
	protected final void updateValues() {
	}

	@Override
	protected final boolean hasData() {
		return true;
	}

	Bitmap frameBitmap = null;

	@Override
	protected final void refreshDisplay() {
	}

	GradientDrawable gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
			new int[] {Color.rgb(0, 0, 0), Color.rgb(0x44, 0x88, 0x44) });

	GaugeView sensor23;
	GaugeView sensor24;
	GaugeView sensor25;
	GaugeView sensor26;

	private boolean launchFromRecordList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset here so each newly created instance starts at the record-list step.
		launchFromRecordList = false;
		SurfaceView surfaceView = (SurfaceView)findViewById(R.id.SurfaceView);
		final AppPreferences prefs = AppPreferences.getInstance();
		// The newDesign switch chooses which renderer draws the surface.
		if (prefs.isNewDesign()) {
			surfaceController = new FuelGraphDrawer(this, (byte) 0);
		}
		else {
			surfaceController = new BasicSurfaceCallback(this);
		}
		surfaceView.getHolder().addCallback(surfaceController);
		overlayLayout = (LinearLayout)findViewById(R.id.llMenu);
		buttonContainer = (LinearLayout)findViewById(R.id.llMenuItem);
		// Calls the base class's onPermissionsReady directly; the override above only forwards to
		// it.
		super.onPermissionsReady();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		surfaceController = null;
	}
}
