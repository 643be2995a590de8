/*
 * Shows a car maintenance chart: the months and recorded distances for tires, engine oil and oil
 * filter, the current mileage, and a chart colour taken from the car inspection date. onCreate
 * reads the ChartMode extra, binds and scales the views, creates the chart drawer and registers
 * this activity for status codes. Each onResume may hand over to the last used meter screen, then
 * recomputes every part status and text and opens at most one due check dialog. onStart can
 * schedule an auto start after 10 seconds, and any move to another screen cancels it through
 * stopAutoStart. Taps on the part rows open a parts change dialog, but only while touchBlocked is
 * false, and only onWindowFocusChanged clears it.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import jp.co.welvivia.app.CarscopeFA20.CarscopeActivityBase;
import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.CarscopeCustom;
import jp.co.welvivia.app.CarscopeFA20.CarscopeEco;
import jp.co.welvivia.app.CarscopeFA20.CarscopeGraph;
import jp.co.welvivia.app.CarscopeFA20.CarscopeIntegration;
import jp.co.welvivia.app.CarscopeFA20.CarscopeMulti;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeAdjustButton;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeAdjustTextView;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.common.StatusListener;
import jp.co.welvivia.app.CarscopeFA20.record.CarscopeRecordList;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeSetting;

public class CarscopeCarChart extends CarscopeActivityBase implements StatusListener {
	private static final int COLOR_BLUE = Color.rgb(114, 114, 255);
	private static final int COLOR_YELLOW = Color.rgb(255, 255, 114);
	private static final int COLOR_RED = Color.rgb(255, 114, 114);
	/**
	 * Pending auto start scheduled in onStart; stopAutoStart cancels it and sets it to null, so a
	 * repeated cancel does nothing.
	 */
	private Timer timer;

	/**
	 * Alpha 136 of 255, so these colours are a little over half opaque.
	 */
	static final int COLOR_GRAY_TRANSLUCENT = Color.argb(136, 85, 85, 85);
	static final int COLOR_YELLOW_TRANSLUCENT = Color.argb(136, 255, 255, 128);
	static final int COLOR_RED_TRANSLUCENT = Color.argb(136, 255, 128, 128);

	/**
	 * Created in onCreate over the chart SurfaceView and redrawn on each focus gain; set to null
	 * in onDestroy so later focus events skip drawing.
	 */
	private ChartSurfaceCallback chartDrawer;

	/* ********** فیلد های دیگر ***************************************
	 */
	public int selectedChart;

	/**
	 * Read from the ChartMode intent extra before super.onCreate. Mode 0 asks before quitting and
	 * can hand over to a meter screen, while mode 1 simply finishes; only mode 0 can make
	 * getLayoutResId return 0.
	 */
	int chartMode;
	private CarscopeAdjustTextView frontTireDayText = null;
	private CarscopeAdjustTextView rearTireDayText = null;
	private CarscopeAdjustTextView oilDayText = null;
	private CarscopeAdjustTextView filterDayText = null;
	private CarscopeAdjustTextView frontTireDistanceText = null;
	private CarscopeAdjustTextView rearTireDistanceText = null;
	private CarscopeAdjustTextView oilDistanceText = null;
	private CarscopeAdjustTextView filterDistanceText = null;
	private CarscopeAdjustTextView spareTextView = null;
	private CarscopeAdjustTextView spareTextView2 = null;
	CarscopeAdjustTextView mileageText = null;
	View engineOilLayout = null;
	private View spareView = null;
	View mileageLayout = null;
	View oilFilterLayout = null;
	View frontTireLayout = null;
	View rearTireLayout = null;
	/**
	 * Starts true, so taps are ignored until the window first gains focus; opening another screen
	 * or dialog sets it again.
	 */
	boolean touchBlocked = true;

	private boolean checkDialogOpen = false;

	/**
	 * Recomputed in every onResume from the inspection date: blue by default, red when the
	 * inspection falls in the red band.
	 */
	int chartColor = COLOR_BLUE;

	// Change status of each part (0, 1 or 2)
	int oilStatus = 0;
	/**
	 * Set in onResume from the air cleaner date and distance, not the oil filter ones;
	 * filterStatus takes the oil filter values.
	 */
	int oilFilterStatus = 0;
	int filterStatus = 0;
	int frontTireStatus = 0;
	int rearTireStatus = 0;

	// Whole months between the two dates; 0 if either date lies before 1970
	private static int monthsBetween(Date startDate, Date endDate) {
		int interval = 0;

		if (startDate.getTime() < 0 || endDate.getTime() < 0) {
			return interval;
		}

		Calendar start = Calendar.getInstance();
		start.setTime(startDate);
		Calendar end = Calendar.getInstance();
		end.setTime(endDate);

		// Forward case: start steps ahead until it reaches end, so partial months round up and the
		// result is at least 1. Jan 10 to Mar 15 steps to Feb 10, Mar 10 and Apr 10, then returns
		// 3.
		if (start.before(end)) {
			while (start.before(end)) {
				start.add(Calendar.MONTH, 1);
				interval++;
			}
		} else {
			// Backward case, used when end is not after start: counting from -1, start steps back
			// until it falls before end, so partial months round down. Mar 15 against Jan 10 steps
			// to Feb 15 (0), Jan 15 (1) and Dec 15 (2), then returns 2; equal instants return 0.
			// The result is never negative.
			interval = -1;
			while (!start.before(end)) {
				start.add(Calendar.MONTH, -1);
				interval++;
			}
		}

		return interval;
	}

	/**
	 * onResume passes -1 for a part with no stored change date, which shows "-". A count of 1
	 * takes the singular unit string, and every other count, 0 included, takes the plural.
	 */
	private void setMonthsText(TextView textView, long months) {
		if (textView != null) {
			if (months < 0) {
				textView.setText("-");
			} else if (months == 1) {
				textView.setText(months + getResources().getString(R.string.MONTH));
			} else {
				textView.setText(months + getResources().getString(R.string.MONTHS));
			}
		}
	}

	/**
	 * Builds the view's rectangle from its position in the window and its size. Rect.contains
	 * treats the right and bottom edges as outside, so a tap exactly on those edges misses.
	 */
	private static boolean isPointInView(final View view, final Point pt) {
		final int[] location = new int[2];
		view.getLocationInWindow(location);
		return new Rect(location[0], location[1],
				location[0] + view.getWidth(),
				location[1] + view.getHeight()).contains(pt.x, pt.y);
	}

	private void showChartCheckDialog(final int chartCheckType) {
		// checkDialogOpen is never cleared in this class, so one activity instance opens at most
		// one check dialog. onResume therefore favours whichever due check it reaches first:
		// inspection, then oil, filter, air cleaner, tire air, tires, brake pads, spark plug,
		// battery.
		if (checkDialogOpen) {
			return;
		}
		checkDialogOpen = true;

		final Intent i = new Intent(getApplicationContext(), CarscopeChartCheckDialog.class);
		i.putExtra("ExtraKeyChartCheckType", chartCheckType);
		// Blocking taps here keeps a row tap from opening a parts dialog while the check dialog is
		// launching.
		touchBlocked = true;
		startActivity(i);
	}

	// Run whenever the chart hands over to another screen: the pending auto start must not open
	// CarscopeIntegration over that screen, and taps stay blocked until focus returns.
	void stopAutoStart() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		touchBlocked = true;
	}

	/**
	 * Writes the value as it is, so 12345 becomes "12345 km"; zero and negative values show "-".
	 */
	static void setKilometersText(TextView textView, int kilometers) {
		if (textView != null) {
			if (kilometers <= 0) {
				textView.setText("-");
			} else {
				textView.setText(kilometers + " km");
			}
		}
	}

	@Override
	protected final int getLayoutResId() {
		final boolean chartShown = AppPreferences.getInstance().isCharChartShown();
		// In mode 0 no layout id is returned when the launch type is 1 or the car chart is
		// disabled.
		if (chartMode == 0 && (AppPreferences.getInstance().getLaunchType() == 1 || !chartShown)) {
			return 0;
		}
		// Mode 1 always gets the chart layout, whatever the launch type or chart setting.
		return R.layout.car_chart;
	}

	@Override
	public final void onStatusCode(final int code) {
		// The code is stored before the thread starts, and Thread.start makes that write visible
		// to the new thread, so ChartPostRunnable can read it from the activity it is given. Every
		// status code starts a new thread.
		selectedChart = code;
		new Thread(new ChartPostRunnable(this)).start();
	}

	@Override
	protected final void onPermissionsReady() {
		// 設定メニューボタン
		addMenuButton(R.string.SETTING, android.R.drawable.ic_menu_preferences, new ChartSettingOpener(this));
		// 記録メニューボタン
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Runs only if external storage is mounted right now, so the history button is not
			// added if storage is mounted later.
			addMenuButton(R.string.HISTORY, android.R.drawable.ic_menu_recent_history, new ChartRecordListOpener(this));
		}

		super.onPermissionsReady();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Intent intent = getIntent();
		// Set before super.onCreate so that getLayoutResId, which depends on it, already sees the
		// requested mode if it is called during base creation.
		chartMode = intent.getIntExtra("ChartMode", 0);

		super.onCreate(savedInstanceState);


		frontTireDayText = (CarscopeAdjustTextView) findViewById(R.id.TextViewFrontTireDay);
		rearTireDayText = (CarscopeAdjustTextView) findViewById(R.id.TextViewRearTireDay);
		oilDayText = (CarscopeAdjustTextView) findViewById(R.id.TextViewOilDay);
		filterDayText = (CarscopeAdjustTextView) findViewById(R.id.TextViewFilterDay);
		frontTireDistanceText = (CarscopeAdjustTextView) findViewById(R.id.TextViewFrontTireDistance);
		rearTireDistanceText = (CarscopeAdjustTextView) findViewById(R.id.TextViewRearTireDistance);
		oilDistanceText = (CarscopeAdjustTextView) findViewById(R.id.TextViewOilDistance);
		filterDistanceText = (CarscopeAdjustTextView) findViewById(R.id.TextViewFilterDistance);
		mileageText = (CarscopeAdjustTextView) findViewById(R.id.TextViewMileage);

		CarscopeAdjustTextView chartText = (CarscopeAdjustTextView) findViewById(R.id.TextViewChart);
		CarscopeAdjustTextView chartMessageText = (CarscopeAdjustTextView) findViewById(R.id.TextViewChartMessage);

		CarscopeAdjustTextView frontTireLabelTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewFrontTireLabel);
		CarscopeAdjustTextView rearTireLabelTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewRearTireLabel);
		CarscopeAdjustTextView oilLabelTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewOilLabel);
		CarscopeAdjustTextView filterLabelTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewFilterLabel);

		CarscopeAdjustTextView frontTirePastTimeTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewFrontTirePastTime);
		CarscopeAdjustTextView rearTirePastTimeTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewRearTirePastTime);
		CarscopeAdjustTextView oilPastTimeTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewOilPastTime);
		CarscopeAdjustTextView filterPastTimeTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewFilterPastTime);

		CarscopeAdjustTextView frontTireChangeTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewFrontTireChange);
		CarscopeAdjustTextView rearTireChangeTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewRearTireChange);
		CarscopeAdjustTextView oilChangeTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewOilChange);
		CarscopeAdjustTextView filterChangeTextView = (CarscopeAdjustTextView) findViewById(R.id.TextViewFilterChange);

		frontTireDayText.setScale(0.5f);
		rearTireDayText.setScale(0.5f);
		oilDayText.setScale(0.5f);
		filterDayText.setScale(0.5f);
		frontTireDistanceText.setScale(0.5f);
		rearTireDistanceText.setScale(0.5f);
		oilDistanceText.setScale(0.5f);
		filterDistanceText.setScale(0.5f);
		mileageText.setScale(0.5f);
		chartText.setScale(0.5f);
		chartMessageText.setScale(0.5f);
		frontTireLabelTextView.setScale(0.5f);
		rearTireLabelTextView.setScale(0.5f);
		oilLabelTextView.setScale(0.5f);
		filterLabelTextView.setScale(0.5f);
		frontTirePastTimeTextView.setScale(0.5f);
		rearTirePastTimeTextView.setScale(0.5f);
		oilPastTimeTextView.setScale(0.5f);
		filterPastTimeTextView.setScale(0.5f);
		frontTireChangeTextView.setScale(0.5f);
		rearTireChangeTextView.setScale(0.5f);
		oilChangeTextView.setScale(0.5f);
		filterChangeTextView.setScale(0.5f);

		final CarscopeAdjustButton settingButton = (CarscopeAdjustButton) findViewById(R.id.ButtonSetting);
		// Both buttons get listeners from this package that receive this activity.
		settingButton.setOnClickListener(new ChartMenuClickListener(this));
		settingButton.applyDefaultScale();

		final CarscopeAdjustButton okButton = (CarscopeAdjustButton) findViewById(R.id.ButtonOK);
		okButton.setOnClickListener(new ChartHomeClickListener(this));
		okButton.applyDefaultScale();

		final SurfaceView chartSurfaceView = (SurfaceView) findViewById(R.id.SurfaceViewChart);
		chartDrawer = new ChartSurfaceCallback(this, chartSurfaceView);

		engineOilLayout = findViewById(R.id.LinearLayoutEngineOil);
		mileageLayout = findViewById(R.id.LinearLayoutMileage);
		oilFilterLayout = findViewById(R.id.LinearLayoutOilFilter);
		frontTireLayout = findViewById(R.id.LinearLayoutFrontTire);
		rearTireLayout = findViewById(R.id.LinearLayoutRearTire);

		// ステータス通知を受け取る
		ConnectionManager.getInstance().setStatusListener(this);

		// フレームワーク（CarscopeActivityBase）用の初期化
		overlayLayout = (LinearLayout) findViewById(R.id.llMenu);
		buttonContainer = (LinearLayout) findViewById(R.id.llMenuItem);

		// Called only after overlayLayout and buttonContainer are assigned, because
		// onPermissionsReady adds the menu buttons through the base class.
		onPermissionsReady();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The item ids reuse the string resource ids, and onOptionsItemSelected switches on those
		// same ids.
		menu.add(0, 
				R.string.SETTING, 
				0, 
				R.string.SETTING).setIcon(android.R.drawable.ic_menu_preferences);
		// 記録
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			menu.add(  0,
					R.string.HISTORY,
					0,
					R.string.HISTORY).setIcon(android.R.drawable.ic_menu_recent_history);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer keeps the auto start task from running after the activity is gone.
		// Clearing the listener stops status codes from reaching a destroyed activity.
		if (timer != null) timer.cancel();
		chartDrawer = null;
		ConnectionManager.getInstance().setStatusListener(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as handled, even in a mode other than 0 or 1, where it does
		// nothing.
		boolean res = true;
		switch (keyCode) {
		case (KeyEvent.KEYCODE_BACK):
			// オーバーレイ表示中にバックを押された場合はオーバレイを消す
			if (overlayLayout.getVisibility() == View.VISIBLE) {
				hideOverlay();
				break;
			}

			if (chartMode == 0) {
				final Resources resources = getResources();
				// The dialog cannot be cancelled, so back cannot dismiss it; the user must answer
				// yes or no.
				new AlertDialog.Builder(CarscopeCarChart.this).setMessage(getResources().getString(R.string.QUIT_CONFIRMATION)).setCancelable(false).setPositiveButton(resources.getString(android.R.string.yes), new ChartFinishListener(this)).setNegativeButton(resources.getString(android.R.string.no), new ChartCancelListener(this)).show();
			} else if (chartMode == 1) {
				finish();
			}
			break;

		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
		case R.string.SETTING:
			final Intent settingIntent = new Intent(this.getApplicationContext(), CarscopeSetting.class);
			startActivity(settingIntent);

			stopAutoStart();
			break;
		case R.string.HISTORY:
			final Intent recordIntent = new Intent(this.getApplicationContext(), CarscopeRecordList.class);
			startActivity(recordIntent);

			stopAutoStart();
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// In state 0 leave this screen for the most recently used meter screen
		switch (CarscopeApplication.getInstance().getClarionDrivingState()) {
		case 0:
			if (chartMode == 0) {
				// Ids 1 to 4 pick a meter screen, and any other value, 0 included, falls back to
				// CarscopeIntegration.
				final int recentChartId = AppPreferences.getInstance().getLastMeterId();
				Class<?> chartClass = CarscopeIntegration.class;
				switch (recentChartId) {
				case 1:
					chartClass = CarscopeCustom.class;
					break;
				case 2:
					chartClass = CarscopeMulti.class;
					break;
				case 3:
					chartClass = CarscopeGraph.class;
					break;
				case 4:
					chartClass = CarscopeEco.class;
					break;
				default:
					break;
				}

				final Intent intent = new Intent(this.getApplicationContext(), chartClass);
				startActivity(intent);

				// finish plus return skips all the status work below, since this screen is being
				// left.
				finish();
				return;
			} else if (chartMode == 1) {
				finish();
			}
			break;
		}

		int frontTireMonths = -1;

		// Current distance: the PrefKeyOfflineReqDistance value when PrefKeyOfflineSendReq is set,
		// otherwise PrefKeyOfflineDistance. The -1 start value is always overwritten.
		int previousKilometers = -1;
		if (ConnectionManager.getInstance().getBooleanPref("PrefKeyOfflineSendReq")) {
			previousKilometers = ConnectionManager.getInstance().getIntPref("PrefKeyOfflineReqDistance");
		} else {
			previousKilometers = ConnectionManager.getInstance().getIntPref("PrefKeyOfflineDistance");
		}

		// Rule shared by the four status blocks: a part with a stored date gets 2 once its months
		// reach the warn value or its distance since the change reaches the mileage interval.
		// Otherwise it gets 1 from half the warn value (integer division) and 0 below that. With
		// warn 6, 4 months and 2000 km against a 5000 km interval give 1, and 7 months give 2. A
		// part with no date stays at 0 with months -1.
		frontTireStatus = 0;
		long frontPrevious = AppPreferences.getInstance().getFrontTireChangeDate();
		int frontPreviousKm = AppPreferences.getInstance().getFrontTireChangeDistance();
		if (frontPrevious > 0) {
			// Now is the start and the change date is the end, so monthsBetween takes its backward
			// case and counts the whole months elapsed.
			frontTireMonths = monthsBetween(new Date(), new Date(frontPrevious));
			if (frontTireMonths < AppPreferences.getInstance().getChangeTireWarn()
					&& previousKilometers - frontPreviousKm < AppPreferences.getInstance().getMileageInterval(3)) {

				if (frontTireMonths >= (AppPreferences.getInstance().getChangeTireWarn() / 2)) {
					frontTireStatus = 1;
				} else {
					frontTireStatus = 0;
				}

			} else {
				frontTireStatus = 2;
			}
		}

		int rearTireMonths = -1;
		rearTireStatus = 0;
		long rearPrevious = AppPreferences.getInstance().getRearTireChangeDate();
		int rearPreviousKm = AppPreferences.getInstance().getRearTireChangeDistance();
		if (rearPrevious > 0) {
			rearTireMonths = monthsBetween(new Date(), new Date(rearPrevious));
			if (rearTireMonths < AppPreferences.getInstance().getChangeTireWarn()
					&& previousKilometers - rearPreviousKm < AppPreferences.getInstance().getMileageInterval(3)) {

				if (rearTireMonths >= (AppPreferences.getInstance().getChangeTireWarn() / 2)) {
					rearTireStatus = 1;
				} else {
					rearTireStatus = 0;
				}

			} else {
				rearTireStatus = 2;
			}
		}

		int oilMonths = -1;
		oilStatus = 0;
		long previous = AppPreferences.getInstance().getEngineOilChangeDate();
		int previousKm = AppPreferences.getInstance().getEngineOilChangeDistance();
		if (previous > 0) {
			oilMonths = monthsBetween(new Date(), new Date(previous));
			if (oilMonths < AppPreferences.getInstance().getChangeEngineOilWarn()
					&& previousKilometers - previousKm < AppPreferences.getInstance().getMileageInterval(0)) {

				if (oilMonths >= (AppPreferences.getInstance().getChangeEngineOilWarn() / 2)) {
					oilStatus = 1;
				} else {
					oilStatus = 0;
				}

			} else {
				oilStatus = 2;
			}
		}

		oilFilterStatus = 0;
		previous = AppPreferences.getInstance().getAirCleanerChangeDate();
		previousKm = AppPreferences.getInstance().getAirCleanerChangeDistance();
		if (previous > 0) {
			// This month count feeds only oilFilterStatus; no text shows it.
			final int airCleanerMonths = monthsBetween(new Date(), new Date(previous));
			if (airCleanerMonths < AppPreferences.getInstance().getChangeAirCleanerWarn()
					&& previousKilometers - previousKm < AppPreferences.getInstance().getMileageInterval(2)) {

				if (airCleanerMonths >= (AppPreferences.getInstance().getChangeAirCleanerWarn() / 2)) {
					oilFilterStatus = 1;
				} else {
					oilFilterStatus = 0;
				}

			} else {
				oilFilterStatus = 2;
			}
		}

		int filterMonths = -1;
		filterStatus = 0;
		previous = AppPreferences.getInstance().getOilFilterChangeDate();
		previousKm = AppPreferences.getInstance().getOilFilterChangeDistance();
		if (previous > 0) {
			filterMonths = monthsBetween(new Date(), new Date(previous));
			if (filterMonths < AppPreferences.getInstance().getChangeOilFilterWarn()
					&& previousKilometers - previousKm < AppPreferences.getInstance().getMileageInterval(1)) {

				if (filterMonths >= (AppPreferences.getInstance().getChangeOilFilterWarn() / 2)) {
					filterStatus = 1;
				} else {
					filterStatus = 0;
				}

			} else {
				filterStatus = 2;
			}
		}

		setMonthsText(frontTireDayText, frontTireMonths);
		setMonthsText(rearTireDayText, rearTireMonths);
		setMonthsText(oilDayText, oilMonths);
		setMonthsText(filterDayText, filterMonths);

		// These texts show the stored distance at the last change, not the distance driven since
		// then.
		setKilometersText(frontTireDistanceText, AppPreferences.getInstance().getFrontTireChangeDistance());
		setKilometersText(rearTireDistanceText, AppPreferences.getInstance().getRearTireChangeDistance());
		setKilometersText(oilDistanceText, AppPreferences.getInstance().getEngineOilChangeDistance());
		setKilometersText(filterDistanceText, AppPreferences.getInstance().getOilFilterChangeDistance());

		if (ConnectionManager.getInstance().getBooleanPref("PrefKeyOfflineSendReq")) {
			// The mileage text uses the same source choice as previousKilometers.
			setKilometersText(mileageText, ConnectionManager.getInstance().getIntPref("PrefKeyOfflineReqDistance"));
		} else {
			setKilometersText(mileageText, ConnectionManager.getInstance().getIntPref("PrefKeyOfflineDistance"));
		}

		// 車検用
		chartColor = COLOR_BLUE;

		long lastDateCarInspection = AppPreferences.getInstance().getCarInspectionDate();
		if (lastDateCarInspection > 0) {
			// A future inspection date counts the months left, rounded up, so 1 means less than a
			// month remains. A past date counts whole months elapsed, so it gives 0 only during
			// its first month.
			final int months = monthsBetween(new Date(), new Date(lastDateCarInspection));
			if (months <= 0) {
				chartColor = COLOR_RED;
				if (!AppPreferences.getInstance().isCarInspectionNotified()) {
					showChartCheckDialog(0);
				}
			} else if (months == 1) {
				chartColor = COLOR_RED;
				if (!AppPreferences.getInstance().isCarInspectionNotified()) {
					showChartCheckDialog(0);
				}
			} else if (months <= 6) {
				if (!AppPreferences.getInstance().isCarInspection6MonthsNotified()) {
					chartColor = COLOR_BLUE;
					showChartCheckDialog(1);
				}
			} else if (months <= 12) {
				if (!AppPreferences.getInstance().isCarInspection12MonthsNotified()) {
					chartColor = COLOR_BLUE;
					showChartCheckDialog(2);
				}
			} else if (months <= 18) {
				if (!AppPreferences.getInstance().isCarInspection18MonthsNotified()) {
					chartColor = COLOR_BLUE;
					showChartCheckDialog(3);
				}
			} else if (months <= 24) {
				if (!AppPreferences.getInstance().isCarInspection24MonthsNotified()) {
					chartColor = COLOR_BLUE;
					showChartCheckDialog(4);
				}
			} else if (months <= 30) {
				if (!AppPreferences.getInstance().isCarInspection30MonthsNotified()) {
					chartColor = COLOR_BLUE;
					showChartCheckDialog(5);
				}
			}
		}

		int current = (ConnectionManager.getInstance().getBooleanPref("PrefKeyOfflineSendReq")) ? 
				ConnectionManager.getInstance().getIntPref("PrefKeyOfflineReqDistance") : 
					ConnectionManager.getInstance().getIntPref("PrefKeyOfflineDistance");

		// エンジンオイル用
		previousKm = AppPreferences.getInstance().getEngineOilChangeDistance();
		// A check is due when either the interval months or the distance limit is reached. The
		// type passed identifies the part: 6 oil, 8 filter, 7 air cleaner, 11 and 12 tire air,
		// 9 and 10 tires, 13 and 14 brake pads, 15 spark plug, 16 battery.
		if (monthsBetween(new Date(), new Date(AppPreferences.getInstance().getEngineOilChangeDate())) >= AppPreferences.getInstance().getChangeEngineOilWarn()
				|| 
				current - previousKm >= AppPreferences.getInstance().getMileageInterval(0)
				) {

			// Unlike the status blocks, these checks do not require a date above 0, so a stored 0
			// counts from the 1970 epoch and passes any warn value below that many months. Only
			// the notified flag then keeps the dialog closed.
			if (!AppPreferences.getInstance().isEngineOilChangeNotified()) {
				showChartCheckDialog(6);
			}
		}
		// オイルフィルター用
		previousKm = AppPreferences.getInstance().getOilFilterChangeDistance();
		if (monthsBetween(new Date(), new Date(AppPreferences.getInstance().getOilFilterChangeDate())) >= AppPreferences.getInstance().getChangeOilFilterWarn()
				|| 
				current - previousKm >= AppPreferences.getInstance().getMileageInterval(1)
				) {

			if (!AppPreferences.getInstance().isOilFilterChangeNotified()) {
				showChartCheckDialog(8);
			}
		}
		// エアクリーナーフィルター用
		previousKm = AppPreferences.getInstance().getAirCleanerChangeDistance();
		// Mileage interval indices used here: 0 oil, 1 oil filter, 2 air cleaner, 3 tires, 4 brake
		// pads, 5 spark plug, 6 battery.
		if (monthsBetween(new Date(), new Date(AppPreferences.getInstance().getAirCleanerChangeDate())) >= AppPreferences.getInstance().getChangeAirCleanerWarn()
				|| 
				current - previousKm >= AppPreferences.getInstance().getMileageInterval(2)
				) {

			if (!AppPreferences.getInstance().isAirCleanerChangeNotified()) {
				showChartCheckDialog(7);
			}
		}
		// フロントサスペンション用
		if (monthsBetween(new Date(), new Date(AppPreferences.getInstance().getFrontTireCheckDate())) >= AppPreferences.getInstance().getChangeTireAirWarn()) {
			if (!AppPreferences.getInstance().isFrontTireAirNotified()) {
				showChartCheckDialog(11);
			}
		}
		// リアサスペンション用
		if (monthsBetween(new Date(), new Date(AppPreferences.getInstance().getRearTireCheckDate())) >= AppPreferences.getInstance().getChangeTireAirWarn()) {
			if (!AppPreferences.getInstance().isRearTireAirNotified()) {
				showChartCheckDialog(12);
			}
		}
		// フロントタイヤ用
		previousKm = AppPreferences.getInstance().getFrontTireChangeDistance();
		// Front and rear tires share warn value and interval 3, and differ only in their stored
		// date and distance.
		if (monthsBetween(new Date(), new Date(AppPreferences.getInstance().getFrontTireChangeDate())) >= AppPreferences.getInstance().getChangeTireWarn()
				|| current - previousKm >= AppPreferences.getInstance().getMileageInterval(3)
				) {
			if (!AppPreferences.getInstance().isFrontTireChangeNotified()) {
				showChartCheckDialog(9);
			}
		}
		// リアタイヤ用
		previousKm = AppPreferences.getInstance().getRearTireChangeDistance();
		if (monthsBetween(new Date(), new Date(AppPreferences.getInstance().getRearTireChangeDate())) >= AppPreferences.getInstance().getChangeTireWarn()
				||
				current - previousKm >= AppPreferences.getInstance().getMileageInterval(3)
				) {
			if (!AppPreferences.getInstance().isRearTireChangeNotified()) {
				showChartCheckDialog(10);
			}
		}

		// ブレーキパッド（Front）用
		previousKm = AppPreferences.getInstance().getFrontBrakePadChangeDistance();
		// Both brake pad checks share getChangeBrakePadWarn and interval 4.
		if (monthsBetween(new Date(), new Date(AppPreferences.getInstance().getFrontBrakePadChangeDate())) >= AppPreferences.getInstance().getChangeBrakePadWarn()
				||
				current - previousKm >= AppPreferences.getInstance().getMileageInterval(4)
				) {
			if (!AppPreferences.getInstance().isFrontBrakePadChangeNotified()) {
				showChartCheckDialog(13);
			}
		}
		// ブレーキパッド（Rear）用
		previousKm = AppPreferences.getInstance().getRearBrakePadChangeDistance();
		if (monthsBetween(new Date(), new Date(AppPreferences.getInstance().getRearBrakePadChangeDate())) >= AppPreferences.getInstance().getChangeBrakePadWarn()
				||
				current - previousKm >= AppPreferences.getInstance().getMileageInterval(4)
				) {
			if (!AppPreferences.getInstance().isRearBrakePadChangeNotified()) {
				showChartCheckDialog(14);
			}
		}
		// 点火プラグ用
		previousKm = AppPreferences.getInstance().getSparkPlugChangeDistance();
		if (monthsBetween(new Date(), new Date(AppPreferences.getInstance().getSparkPlugChangeDate())) >= AppPreferences.getInstance().getChangeSparkPlugWarn()
				||
				current - previousKm >= AppPreferences.getInstance().getMileageInterval(5)
				) {
			if (!AppPreferences.getInstance().isSparkPlugChangeNotified()) {
				showChartCheckDialog(15);
			}
		}
		// バッテリー用
		previousKm = AppPreferences.getInstance().getBatteryChangeDistance();
		if (monthsBetween(new Date(), new Date(AppPreferences.getInstance().getBatteryChangeDate())) >= AppPreferences.getInstance().getChangeBatteryWarn()
				||
				current - previousKm >= AppPreferences.getInstance().getMileageInterval(6)
				) {
			if (!AppPreferences.getInstance().isBatteryChangeNotified()) {
				showChartCheckDialog(16);
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Only while the promotion setting is on: peak samples are reset, and the auto start is
		// scheduled 10000 ms (10 s) after each start.
		if (AppPreferences.getInstance().isPromotionActive()) {
			CarDataManager.getInstance().resetPeakSample();

			// Cancelling the old timer first keeps two pending tasks from building up when onStart
			// runs again without stopAutoStart.
			if (timer != null) timer.cancel();
			timer = new Timer();
			timer.schedule(new ChartIntegrationTimerTask(this), 10000);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		// Only the finger-up of an unblocked tap acts here; blocked taps and other actions go
		// straight to the base handler.
		if (!touchBlocked && ev.getAction() == MotionEvent.ACTION_UP) {
			final Point touchPoint = new Point((int) ev.getX(), (int) ev.getY());
			// Rows are tested in a fixed order and the first hit wins. ExtraKeyChangeParts is 0
			// for engine oil, 11 mileage, 3 oil filter, 4 front tire and 5 rear tire.
			Intent i = new Intent(this.getApplicationContext(), CarscopePartsChangeDialog.class);
			if (isPointInView(engineOilLayout, touchPoint)) {
				// Engine Oil
				i.putExtra("ExtraKeyChangeParts", 0);
				// Cancels the auto start and blocks taps before the dialog opens, so a second tap
				// cannot launch another dialog.
				stopAutoStart();
				startActivity(i);
				return result;
			}
			if (isPointInView(mileageLayout, touchPoint)) {
				// Mileage
				i.putExtra("ExtraKeyChangeParts", 11);
				stopAutoStart();
				startActivity(i);
				return result;
			}
			if (isPointInView(oilFilterLayout, touchPoint)) {
				// Oil Filter
				i.putExtra("ExtraKeyChangeParts", 3);
				stopAutoStart();
				startActivity(i);
				return result;
			}

			if (isPointInView(frontTireLayout, touchPoint)) {
				// Front Tire
				i.putExtra("ExtraKeyChangeParts", 4);
				stopAutoStart();
				startActivity(i);
				return result;
			}
			if (isPointInView(rearTireLayout, touchPoint)) {
				// Rear Tire
				i.putExtra("ExtraKeyChangeParts", 5);
				stopAutoStart();
				startActivity(i);
				return result;
			}

			// A tap outside every row toggles the menu overlay, and the event still reaches the
			// base handler below.
			if (overlayLayout.getVisibility() == View.GONE) {
				showOverlay();
			} else {
				hideOverlay();
			}
		}

		result = super.onTouchEvent(ev);
		return result;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Regaining focus, for example after a launched dialog or screen closes, is the only
			// place where taps are enabled again.
			touchBlocked = false;

			// ここで描画しないとエッジを引きずる
			if (chartDrawer != null) {
				chartDrawer.drawChart();
			}
		}
	}

}
